/*
 * Keeps a fragment's list of instant-message groups in step with app-wide controller messages.
 * Each group is filtered by the current folder type, and additions, updates and removals are
 * applied to the list adapter on the UI thread. It also builds a per-group context menu whose
 * items depend on whether the session user owns the group, its privacy, its conference and the
 * server API version, and it sends the chosen action to the remote instant message provider. The
 * folder type stored here decides both which groups acceptType keeps and which loader id
 * loadIMGroups restarts.
 */
package com.evbelia.mobiledroid.controller;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.ChangeGroupNotificationResponsePacket;
import com.evbelia.mobiledroid.comm.csta.login.LoginResponsePacket;
import com.evbelia.mobiledroid.data.adapters.IMGroupListAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.IMGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.AddUserIMGroupAsyncCallbackImpl;
import com.evbelia.mobiledroid.data.dataprovider.remote.impl.InstantMessageDataProviderImpl;
import com.evbelia.mobiledroid.model.ContextMenu;
import com.evbelia.mobiledroid.model.Menu;
import com.evbelia.mobiledroid.model.TimeGroupPeriod;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.mvvm.bus.ImGroupUpdatedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.validator.checkers.LengthChecker;
import com.evbelia.mobiledroid.utils.validator.checkers.NotEmptyChecker;
import com.evbelia.mobiledroid.view.activities.creategroup.CreateGroupActivity;
import com.evbelia.mobiledroid.view.activities.messenger.joingroup.JoinGroupActivity;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivity;
import com.evbelia.mobiledroid.view.activities.messenger.reassignimgroupowner.ReassignIMGroupOwnerActivity;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.material.widgets.ContextMenuDialog;
import com.evbelia.mobiledroid.view.components.material.widgets.Dialog;
import com.evbelia.mobiledroid.view.components.material.widgets.DialogInput;
import com.evbelia.mobiledroid.view.fragments.IMGroupFragment;

import java.util.Observable;

public class IMGroupListController extends Controller {

    /**
     * Fragment whose groupsListView adapter is changed by update and whose activity hosts every
     * dialog and started activity.
     */
    private IMGroupFragment view;
    private ContactGroupDao contactGroupDao;
    private Loader loader;
    /**
     * Starts as MY; acceptType filters on it, and loadIMGroups derives the loader id from it.
     */
    private IMGroup.ImGroupType folderType = IMGroup.ImGroupType.MY;

    public IMGroupListController(IMGroupFragment view) {
        this.view = view;
        this.contactGroupDao = LocalDataProvider.getInstance().getContactGroupDao();
        // Registered in the constructor, so this instance receives every notifyControllers message
        // from construction onward.
        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Messages are dropped while the fragment has no activity, because every branch below
        // posts work through the fragment to the UI thread.
        if (view == null || view.getActivity() == null) {
            return;
        }
        // Assumes every notification carries a ControllerObservable.Message; any other object
        // throws ClassCastException here, and message kinds not listed in the switch are ignored.
        ControllerObservable.Message message = (ControllerObservable.Message) data;
        switch (message) {
            case IM_GROUP_CREATED:
                IMGroup imGroupCreated = (IMGroup) message.getParameter();
                // A new group outside the current folder (see acceptType) is not added.
                if (!acceptType(imGroupCreated)) {
                    return;
                }
                // Adapter changes run on the UI thread; the adapter null check skips the change
                // when no list has been loaded yet.
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.groupsListView.getAdapter() != null) {
                            ((IMGroupListAdapter) view.groupsListView.getAdapter()).addGroup(imGroupCreated);
                        }
                    }
                });
                break;
            case IM_GROUP_UPDATED:
                IMGroup imGroupUpdated = (IMGroup) message.getParameter();
                // An updated group that no longer fits this folder is removed by id, for example a
                // group made public while the PRIVATE folder is shown, or one the user has left.
                if (!acceptType(imGroupUpdated)) {
                    view.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (view.groupsListView.getAdapter() != null) {
                                ((IMGroupListAdapter) view.groupsListView.getAdapter()).removeGroup(imGroupUpdated.getId());
                            }
                        }
                    });
                    return;
                }
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.groupsListView.getAdapter() != null) {
                            IMGroupListAdapter adapter = (IMGroupListAdapter) view.groupsListView.getAdapter();
                            // Adding first covers a group that has just moved into this folder;
                            // modifyGroup then refreshes the fields of the entry for this group.
                            adapter.addGroup(imGroupUpdated);
                            adapter.modifyGroup(imGroupUpdated);
                        }
                    }
                });
                break;
            case IM_GROUP_REMOVED:
                // Unlike the other cases, the parameter here is the group id string, and removal
                // happens whatever the folder type.
                final String groupId = (String) message.getParameter();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.groupsListView.getAdapter() != null) {
                            ((IMGroupListAdapter) view.groupsListView.getAdapter()).removeGroup(groupId);
                        }
                    }
                });
                break;
            // A full group list arrived, so the loader is restarted rather than patching the
            // adapter.
            case IM_GROUPS:
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadIMGroups();
                    }
                });
                break;
            // A finished conference only refreshes the existing entry; no folder check is applied.
            case CONFERENCE_END:
                final IMGroup conferenceGroup = (IMGroup) message.getParameter();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.groupsListView.getAdapter() != null) {
                            ((IMGroupListAdapter) view.groupsListView.getAdapter()).modifyGroup(conferenceGroup);
                        }
                    }
                });

                break;
            // Membership changes alter no list entry, so the adapter is only asked to redraw.
            case IM_GROUP_USERS:
            case IM_GROUP_USER_ADDED:
            case IM_GROUP_USER_REMOVED:
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.groupsListView.getAdapter() != null) {
                            ((IMGroupListAdapter) view.groupsListView.getAdapter()).notifyDataSetChanged();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Builds the menu items below from ownership and state, and the anonymous dialog maps each
     * chosen Menu value to an action on this group.
     */
    public void showContextMenu(final IMGroup imGroup) {
        final ContextMenuDialog dialog = new ContextMenuDialog(view.getActivity(), imGroup.getDisplayName()) {

            @Override
            public void onItemClicked(ContextMenu menu) {
                switch (menu.getMenu()) {
                    case MENU_IM_GROUP_EXTERNAL_LINK:
                        if (imGroup.getId() != null) {
                            // Passes the group id to the fragment's getLink launcher; a group with
                            // no id gets no action.
                            view.getLink.launch(imGroup.getId());
                        }
                        break;
                    case MENU_IM_GROUP_RENAME:
                        final FragmentActivity activity = view.getActivity();
                        final String inputTitle = view.getResources().getString(R.string.im_group_name_input);
                        final String inputHint = view.getResources().getString(R.string.im_group_name_input_hint);
                        final DialogInput dialogInput = new DialogInput(activity, inputTitle, inputHint, InputType.TYPE_CLASS_TEXT, true);
                        dialogInput.setDefaultValue(imGroup.getName());
                        dialogInput.addInputChecker(new NotEmptyChecker(R.string.validate_empty));
                        // Accepts names of 1 to 50 characters, and NotEmptyChecker rejects an
                        // empty input.
                        dialogInput.addInputChecker(new LengthChecker(1, 50, R.string.validate_size));
                        dialogInput.setOnAcceptButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The name is set on the local object before the request, and the
                                // null callback means this code does not handle the reply.
                                imGroup.setName(dialogInput.getTextInput());
                                RemoteDataProvider.getInstance().getInstantMessageDataProvider().updateGroup(imGroup, "GroupName", null);
                            }
                        });
                        dialogInput.show();
                        break;
                    case MENU_IM_GROUP_CHANGE_OWNER:
                        Context appContext = AppContext.getAppContext();
                        Intent intent = new Intent(appContext, ReassignIMGroupOwnerActivity.class);
                        intent.putExtra("IM_GROUP", imGroup);
                        view.startActivity(intent);
                        break;
                    case MENU_IM_GROUP_CHANGE_TYPE:
                        // Privacy is flipped in place before sending; the menu offers this item
                        // only for private groups, so in practice it turns a private group public.
                        imGroup.setPrivate(!imGroup.isPrivate());
                        RemoteDataProvider.getInstance().getInstantMessageDataProvider().updateGroup(imGroup, "GroupPrivacy", null);
                        break;
                    case MENU_IM_GROUP_EDIT_MEMBERS:
                        appContext = AppContext.getAppContext();
                        intent = new Intent(appContext, CreateGroupActivity.class);
                        intent.putExtra("IM_GROUP", imGroup);
                        view.startActivity(intent);
                        break;
                    case MENU_IM_GROUP_JOIN:
                        // One menu id serves both join and leave, and current membership picks
                        // which: leaving needs a confirmation, while joining is sent at once.
                        if (imGroup.isMember()) {
                            final Dialog dialog = new Dialog(view.getActivity(), R.string.im_leave_group, R.string.im_leave_group_message, R.string.alert_dialog_yes);
                            dialog.addCancelButton(R.string.cancel);
                            dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    RemoteDataProvider.getInstance().getInstantMessageDataProvider().removeUser(
                                            imGroup.getId(), UserSettings.getInstance().getSessionUser().getId());

                                }
                            });
                            dialog.show();
                        } else {
                            RemoteDataProvider.getInstance().getInstantMessageDataProvider().addUser(imGroup.getId(),
                                    UserSettings.getInstance().getSessionUser().getId(), new AddUserIMGroupAsyncCallbackImpl(imGroup.getId()));
                        }
                        break;
                    case MENU_IM_GROUP_MUTE:
                        // The requested state is the negation of the current notify flag, for
                        // example true becomes false (mute), and the callback gets the same value
                        // to store on success.
                        RemoteDataProvider.getInstance().getInstantMessageDataProvider().changeGroupNotification(imGroup.getId(),
                                !imGroup.isNotifyEvent(), new ChangeGroupNotificationAsyncCallback(imGroup, !imGroup.isNotifyEvent()));
                        break;
                    case MENU_IM_GROUP_DELETE:
                        final Dialog deleteDialog = new Dialog(view.getActivity(), R.string.im_delete_group, R.string.im_delete_group_message, R.string.alert_dialog_yes);
                        deleteDialog.addCancelButton(R.string.cancel);
                        deleteDialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RemoteDataProvider.getInstance().getInstantMessageDataProvider().deleteGroup(imGroup, null);

                            }
                        });
                        deleteDialog.show();
                        break;
                }
            }
        };
        // Non-owner branch: taken when the owner id is empty or differs from the session user's
        // id.
        if (StringUtils.isEmpty(imGroup.getOwnerId())
                || !imGroup.getOwnerId().equals(UserSettings.getInstance().getSessionUser().getId())) {
            if (imGroup.isPrivate()) {
                // Non-owners of a private group are offered only leave.
                dialog.addContextMenu(view.getString(R.string.context_menu_im_group_leave), FontIcons.IC_EXIT_TO_APP, Menu.MENU_IM_GROUP_JOIN);
            } else {
                dialog.addContextMenu(view.getString(R.string.context_menu_im_group_add_members), FontIcons.IC_GROUP, Menu.MENU_IM_GROUP_EDIT_MEMBERS);
                // For public groups, the label and icon flip with membership: join with a
                // group-add icon for non-members, leave with an exit icon for members.
                dialog.addContextMenu(view.getString(!imGroup.isMember() ? R.string.context_menu_im_group_join :
                        R.string.context_menu_im_group_leave), !imGroup.isMember() ? FontIcons.IC_GROUP_ADD : FontIcons.IC_EXIT_TO_APP, Menu.MENU_IM_GROUP_JOIN);
            }
        } else {
            dialog.addContextMenu(view.getString(R.string.context_menu_im_group_rename), FontIcons.IC_EDIT, Menu.MENU_IM_GROUP_RENAME);
            dialog.addContextMenu(view.getString(R.string.context_menu_im_group_edit_members), FontIcons.IC_GROUP_ADD, Menu.MENU_IM_GROUP_EDIT_MEMBERS);
            // Reassigning the owner is offered only when contactGroupDao.find returns more than
            // one entry for this group.
            if (contactGroupDao.find(imGroup).size() > 1) {
                dialog.addContextMenu(view.getString(R.string.context_menu_im_group_reassign_owner), FontIcons.IC_CONTACTS, Menu.MENU_IM_GROUP_CHANGE_OWNER);
            }
            if (imGroup.isPrivate()) {
                dialog.addContextMenu(view.getString(R.string.context_menu_im_group_change_public), FontIcons.IC_GROUP, Menu.MENU_IM_GROUP_CHANGE_TYPE);
            }
            // Delete is hidden while the group has a conference attached.
            if (imGroup.getConference() == null) {
                dialog.addContextMenu(view.getString(R.string.context_menu_im_group_delete), FontIcons.IC_DELETE, Menu.MENU_IM_GROUP_DELETE);
            }
        }
        // Shown to owners and non-owners alike; the label names the action, so a group that
        // currently notifies shows mute.
        dialog.addContextMenu(view.getString(imGroup.isNotifyEvent() ?
                R.string.context_menu_im_group_mute : R.string.context_menu_im_group_unmute), imGroup.isNotifyEvent() ? FontIcons.IC_VOLUME_OFF : FontIcons.IC_VOLUME_UP, Menu.MENU_IM_GROUP_MUTE);

        // The external link item appears only when the server API version is at least
        // API_VERSION_19.
        if (UserSettings.getInstance().getApiVersion() >= LoginResponsePacket.API_VERSION_19) {
            dialog.addContextMenu(view.getString(R.string.context_menu_im_group_generate_external_link), FontIcons.IC_SHARE, Menu.MENU_IM_GROUP_EXTERNAL_LINK);
        }
        dialog.show();
    }

    //Open activity for creating new group
    public void createImGroup() {
        Intent intent = new Intent(AppContext.getAppContext(), CreateGroupActivity.class);
        view.startActivity(intent);
    }

    //Open activity for browse and join to group
    public void joinToGroup() {
        Intent intent = new Intent(AppContext.getAppContext(), JoinGroupActivity.class);
        view.startActivity(intent);
    }


    //Restart loader for the groups of the current folder type
    public void loadIMGroups() {
        // getLoaderManager needs the fragment to be attached, so nothing is loaded before it is
        // added or after it is removed.
        if (!view.isAdded()) {
            return;
        }
        // The loader id is the folder type's ordinal plus one, so each folder type gets its own
        // id: ordinal 0 gives id 1 and ordinal 2 gives id 3. The fragment itself supplies the
        // loader callbacks.
        view.getLoaderManager().restartLoader(
                this.getFolderType().ordinal() + 1, null, this.view);
    }

    /**
     * Members open the chat directly; non-members are asked to join first, and the chat opens once
     * they accept.
     */
    public void showMessenger(final IMGroup imGroup) {
        final Intent messengerIntent = new Intent(AppContext.getAppContext(), MessengerActivity.class);
        messengerIntent.putExtra("recipientId", imGroup.getId());
        messengerIntent.putExtra("recipientType", IMRecipientType.MESSAGE_GROUP);
        messengerIntent.putExtra("TIME_GROUP_PERIOD", TimeGroupPeriod.ALL);
        if (imGroup.isMember()) {
            // With the OLD chat generation the prepared intent and its extras open
            // MessengerActivity; otherwise ChatActivity gets only the id and the recipient type.
            if (UserSettings.getInstance().chatGeneration == UserSettings.ChatGeneration.OLD) {
                view.startActivity(messengerIntent);
            } else {
                ChatActivity.start(view.getContext(), imGroup.getId(), IMRecipientType.MESSAGE_GROUP);
            }
        } else {
            final Dialog dialog = new Dialog(view.getActivity(), R.string.im_join_group, R.string.im_join_group_message, R.string.alert_dialog_yes);
            dialog.addCancelButton(R.string.cancel);
            dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The join request is sent and the chat opens straight away, without waiting
                    // for AddUserIMGroupAsyncCallbackImpl to report a result.
                    RemoteDataProvider.getInstance().getInstantMessageDataProvider().addUser(imGroup.getId(),
                            UserSettings.getInstance().getSessionUser().getId(), new AddUserIMGroupAsyncCallbackImpl(
                                    imGroup.getId()));
                    if (UserSettings.getInstance().chatGeneration == UserSettings.ChatGeneration.OLD) {
                        // Qualified with IMGroupListController.this because the onClick parameter
                        // named view hides the field.
                        IMGroupListController.this.view.startActivity(messengerIntent);
                    } else {
                        ChatActivity.start(IMGroupListController.this.view.getContext(), imGroup.getId(), IMRecipientType.MESSAGE_GROUP);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Changing the folder type does not reload the list; loadIMGroups has to follow for the
     * adapter to match the new filter.
     */
    public void setFolderType(IMGroup.ImGroupType folderType) {
        this.folderType = folderType;
    }

    public IMGroup.ImGroupType getFolderType() {
        return folderType;
    }

    /**
     * Groups the user is not a member of, and groups with an empty owner id, are never accepted.
     * MY keeps groups the session user owns, PRIVATE keeps private groups, PUBLIC keeps
     * non-private ones, and any other folder type rejects everything. For example, a private group
     * owned by someone else is rejected under MY but kept under PRIVATE.
     */
    private boolean acceptType(IMGroup group) {
        if (!group.isMember() || StringUtils.isEmpty(group.getOwnerId())) {
            return false;
        }
        if (getFolderType() == IMGroup.ImGroupType.MY
                && group.getOwnerId().equals(UserSettings.getInstance().getSessionUser().getId())) {
            return true;
        }
        if (getFolderType() == IMGroup.ImGroupType.PRIVATE
                && group.isPrivate()) {
            return true;
        }
        if (getFolderType() == IMGroup.ImGroupType.PUBLIC
                && !group.isPrivate()) {
            return true;
        }
        return false;
    }

    /**
     * Carries the requested notify state so that, on success, it can be written to the stored
     * group rather than to the object the menu was built from.
     */
    private class ChangeGroupNotificationAsyncCallback implements AsyncCallback<ChangeGroupNotificationResponsePacket> {
        private boolean notify;
        private IMGroup imGroup;

        public ChangeGroupNotificationAsyncCallback(IMGroup imGroup, boolean notify) {
            this.notify = notify;
            this.imGroup = imGroup;
        }

        @Override
        public void onSuccess(ChangeGroupNotificationResponsePacket result) {
            if (imGroup != null) {
                IMGroupDao imGroupDao = LocalDataProvider.getInstance().getImGroupDao();
                // The stored copy is looked up by id; if none exists, nothing is updated or
                // announced.
                IMGroup group = imGroupDao.findById(imGroup.getId());
                if (group != null) {
                    group.setNotifyEvent(notify);
                    imGroupDao.update(group);
                    // Both channels are told: RxBus listeners get the event, and the observable
                    // message comes back into this controller's update as IM_GROUP_UPDATED.
                    RxBus.send(new ImGroupUpdatedBusEvent(group));
                    AppContext.getObservable().notifyControllers(ControllerObservable.Message.IM_GROUP_UPDATED, group);
                }
            }
        }

        /**
         * On either kind of failure nothing is written, so the stored notify flag and the menu
         * label stay as they were.
         */
        @Override
        public void onFailure(CSTAErrorEventPacket exception) {

        }

        @Override
        public void onFailure(Throwable throwable) {
        }
    }
}
