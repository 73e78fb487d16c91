/*
 * Runs the screen that creates a new instant-message group or edits an existing one. The
 * constructor reads the launching intent: an IM_GROUP extra means edit mode, a CONTACT_MX extra
 * pre-fills a name, and no extra starts an empty create form. Bus messages keep the contact picker
 * in step: IM_GROUP_USERS marks the current members and snapshots every contact's selection in
 * originatedContactSelection, and LOGOUT closes the screen. createGroup and updateGroup send
 * remote requests whose callbacks add or remove members, then finish the screen, while both
 * callbacks' failures go through toastAndFinish.
 */
package com.evbelia.mobiledroid.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.AddIMGroupResponsePacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.UpdateIMGroupResponsePacket;
import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookPickerAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.SortMode;
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.creategroup.CreateGroupActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class CreateGroupController extends Controller {

    private boolean asCollapse;
    /**
     * Maps contact id to its selected flag as it was right after the member list loaded; stays
     * null until an IM_GROUP_USERS message is handled in edit mode.
     */
    private Map<String, Boolean> originatedContactSelection; // holds contact selection flags to be compared after the user list is modified

    // Views
    private CreateGroupActivity view;

    // incomes
    private IMGroup imGroup;

    public CreateGroupController(CreateGroupActivity view) {
        asCollapse = false;
        this.view = view;
        // In edit mode the confirm button reads "DONE", and the name field can be edited only when
        // the session user owns the group.
        if (view.getIntent().hasExtra("IM_GROUP")) {
            imGroup = view.getIntent().getExtras().getParcelable("IM_GROUP");
            view.groupName.setText(imGroup.getName());
            view.imCreateGroup.setText("DONE");
            if (canModify()) {
                view.groupName.setEnabled(true);
            } else {
                view.groupName.setEnabled(false);
            }
        } else if (view.getIntent().hasExtra("CONTACT_MX")) {
            ContactMX contactMX = view.getIntent().getExtras().getParcelable("CONTACT_MX");
            // For example, display names X and Y for the session user and the contact give the
            // default group name "X, Y".
            view.groupName.setText(UserSettings.getInstance().getSessionUser().getDisplayName() + ", " + contactMX.getDisplayName());
            view.privacyLayout.setVisibility(View.VISIBLE);
        } else {
            view.privacyLayout.setVisibility(View.VISIBLE);
            // With no preset contact or group, the create button starts disabled.
            view.imCreateGroup.setEnabled(false);
        }

        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        final ControllerObservable.Message message = (ControllerObservable.Message) o;
        switch (message) {
            case CONTACT_MX_CHANGED:
                final ContactMX contactMX = (ContactMX)message.getParameter();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter may not be attached yet; in that case the change is dropped.
                        AddressBookPickerAdapter adapter = (AddressBookPickerAdapter) view.addressBookListView.getAdapter();
                        if (adapter != null) {
                            adapter.modifyContact(contactMX);
                        }
                    }
                });
                break;
            case IM_GROUP_USERS:
                final List<ContactGroup> contactGroups = (List<ContactGroup>)message.getParameter();

                // Member lists only matter when editing an existing group; in create mode the
                // message is ignored.
                if (imGroup == null) {
                    return;
                }

                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AddressBookPickerAdapter adapter = (AddressBookPickerAdapter) view.addressBookListView.getAdapter();
                        if (adapter == null) {
                            return;
                        }
                        // Non-owners get current members removed from the picker, while owners see
                        // them preselected; either way, selected contacts are sorted first.
                        if (!canModify()) {
                            for (ContactGroup contactGroup : contactGroups) {
                                adapter.removeContact(contactGroup.getContactMX().getId());
                            }
                        } else {
                            for (ContactGroup contactGroup : contactGroups) {
                                adapter.setSelectedContact(contactGroup.getContactMX().getId(), true);
                            }
                        }
                        adapter.setSortMode(SortMode.SELECTED_CONTACT);
                        adapter.notifyDataSetChanged();

                        // The snapshot is taken after preselection, so it records membership as
                        // loaded; each later IM_GROUP_USERS message replaces it.
                        originatedContactSelection = new HashMap<>();
                        for (Contact contact : adapter.getContacts()) {
                            originatedContactSelection.put(contact.getId(), contact.isSelected);
                        }
                    }
                });
                break;
            case LOGOUT:
                view.finish();
                break;
        }
    }

    public void createGroup(IMGroup.ImGroupType groupType) {
        asCollapse = !asCollapse;
        IMGroup imGroup = new IMGroup();
        imGroup.setOwnerId(UserSettings.getInstance().getSessionUser().getId());
        imGroup.setName(getGroupName());
        imGroup.setPrivate(groupType == IMGroup.ImGroupType.PRIVATE);

        // The new group has no id yet; its callback fills the id in from the server response.
        RemoteDataProvider.getInstance().getInstantMessageDataProvider().createGroup(imGroup, new CreateIMGroupAsyncCallback(imGroup));
    }

    public void updateGroup() {
        // A rename is sent first, and member changes follow only after it succeeds. When the name
        // is unchanged, the member changes are sent at once and the screen closes without waiting
        // for their results.
        if (!imGroup.getName().equals(view.groupName.getText().toString())) {
            imGroup.setName(view.groupName.getText().toString());
            RemoteDataProvider.getInstance().getInstantMessageDataProvider().updateGroup(imGroup, "GroupName", new UpdateIMGroupAsyncCallback());
        } else {
            updateGroupUsersList();
            view.finish();
        }
    }

    private String getGroupName() {
        return view.groupName.getText().toString();
    }

    /**
     * Create mode (no group) always allows changes; otherwise the group's owner id must equal the
     * session user's id.
     */
    public boolean canModify() {
        if (imGroup != null) {
            return imGroup.getOwnerId().equals(UserSettings.getInstance().getSessionUser().getId());
        }
        return true;
    }

    public IMGroup getImGroup() {
        return imGroup;
    }

    public class UpdateIMGroupAsyncCallback implements AsyncCallback<UpdateIMGroupResponsePacket> {

        @Override
        public void onSuccess(UpdateIMGroupResponsePacket result) {
            updateGroupUsersList();
            view.finish();
        }

        @Override
        public void onFailure(CSTAErrorEventPacket result) {
            // On a failed rename no member changes are sent; the error is shown and the screen
            // closes.
            toastAndFinish(result.getErrorMessage());
        }

        @Override
        public void onFailure(Throwable caught) {
            toastAndFinish(caught.getMessage());
        }
    }

    public class CreateIMGroupAsyncCallback implements AsyncCallback<AddIMGroupResponsePacket> {

        /**
         * Holds the group built by createGroup; it shadows the controller's imGroup, which stays
         * null in create mode.
         */
        private IMGroup imGroup;

        public CreateIMGroupAsyncCallback(IMGroup imGroup) {
            this.imGroup = imGroup;
        }

        @Override
        public void onSuccess(AddIMGroupResponsePacket result) {
            imGroup.setId(result.getGroupId());
            imGroup.setNotifyEvent(true);

            // The group is stored locally before other controllers are told it exists.
            LocalDataProvider.getInstance().getImGroupDao().create(imGroup);

            AppContext.getObservable().notifyControllers(ControllerObservable.Message.IM_GROUP_CREATED, imGroup);

            // Each contact selected in the picker is added to the new group by system id, with no
            // callback per request.
            final List<Contact> selectedContacts = ((AddressBookPickerAdapter)view.addressBookListView.getAdapter()).getSelectedContacts();
            for (Contact contact : selectedContacts) {
                RemoteDataProvider.getInstance().getInstantMessageDataProvider().addUser(result.getGroupId(), contact.getSystemId(), null);
            }

            view.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.getAppContext(), R.string.im_group_created, Toast.LENGTH_SHORT).show();

                    // The launching intent is returned as the result, carrying the new group and
                    // the selected contacts, so the caller receives both.
                    Intent result = view.getIntent();
                    result.putExtra("IM_GROUP", imGroup);
                    result.putParcelableArrayListExtra("CONTACT_MX_LIST", (ArrayList<? extends Parcelable>) selectedContacts);
                    view.setResult(Activity.RESULT_OK, result);

                    view.finish();
                }
            });
        }

        @Override
        public void onFailure(CSTAErrorEventPacket result) {
            toastAndFinish(result.getErrorMessage());
        }

        @Override
        public void onFailure(Throwable caught) {
            toastAndFinish(caught.getMessage());
        }
    }

    /**
     * A failed group request shows its error and closes the screen, on the UI thread.
     */
    private void toastAndFinish(final String error) {
        view.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getAppContext(), error, Toast.LENGTH_SHORT).show();
                view.finish();
            }
        });
    }

    private void updateGroupUsersList() {
        // Without a snapshot nothing is sent, for example when no member list arrived before the
        // user confirmed.
        if (originatedContactSelection != null) {

            List<Contact> contacts = ((AddressBookPickerAdapter) view.addressBookListView.getAdapter()).getContacts();
            for (int i = 0; i < contacts.size(); i++) {
                Contact contact = contacts.get(i);
                // Contacts missing from the snapshot are skipped, so only contacts present when
                // members were loaded can change.
                if (originatedContactSelection.containsKey(contact.getId())) { // compare with same contact
                    // Unboxing compares the values: a contact that was unselected and is now
                    // selected is added, one that was selected and is now cleared is removed, and
                    // an unchanged contact sends nothing.
                    if (originatedContactSelection.get(contact.getId()) != contact.isSelected) { // if selection changed then send message to add or remove user
                        if (contact.isSelected) {
                            RemoteDataProvider.getInstance().getInstantMessageDataProvider().addUser(imGroup.getId(), contact.getSystemId(), null);
                        } else {
                            RemoteDataProvider.getInstance().getInstantMessageDataProvider().removeUser(imGroup.getId(), contact.getSystemId());
                        }
                    }
                }
            }
        }
    }

}
