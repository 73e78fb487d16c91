/*
 * Drives the buddy list screen: it builds a per-contact action menu, dials or chats with contacts,
 * toggles buddy status, and keeps the list adapter in step with app-wide contact events. The
 * constructor subscribes it to the shared observable. From then on, update turns each message into
 * work posted to the UI thread, where it edits the fragment's BuddyListAdapter or restarts its
 * loader. The fragment wires its adapters to this object through setCallback and
 * setAdapterActionListener, so row taps open a chat and row action buttons place a call. Menu
 * actions read the static CallController.currentViewLine and the PhoneLineManager and UserSettings
 * singletons.
 */
package com.evbelia.mobiledroid.controller.contacts;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.evbelia.janus.model.Callee;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.controller.calls.CallController;
import com.evbelia.mobiledroid.data.adapters.ActionListenerAdapter;
import com.evbelia.mobiledroid.data.adapters.BuddyListAdapter;
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.TransferCallAsyncCallbackImpl;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.model.ContextMenu;
import com.evbelia.mobiledroid.model.Menu;
import com.evbelia.mobiledroid.model.TimeGroupPeriod;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivity;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.material.widgets.ContextMenuDialog;
import com.evbelia.mobiledroid.view.fragments.BuddiesListFragment;

import java.util.Observable;

public class BuddiesListController extends Controller implements BuddyListAdapter.BuddiesListViewCallback {
    private BuddiesListFragment view;
    private PhoneCallDataProvider phoneCallDataProvider;
    private ContactDataProvider contactDataProvider;
    private MediaService mediaService;

    /**
     * Once this constructor registers the controller, update receives every message posted to the
     * shared observable, including ones it does not handle, which pass through its switch
     * untouched.
     */
    public BuddiesListController (BuddiesListFragment view) {
        this.view = view;
        this.phoneCallDataProvider = RemoteDataProvider.getInstance().getPhoneCallDataProvider();
        this.contactDataProvider = RemoteDataProvider.getInstance().getContactDataProvider();
        this.mediaService = (MediaService) SystemServiceWrapper.getService("com.evbelia.MediaService");

        AppContext.getObservable().addObserver(this);
    }

    /**
     * The dialog's click handler is defined first and the entries are added after it. Phone
     * entries are added only for non-blank numbers. For a contact with only a cell phone, this
     * method adds mobile call, chat, the buddy toggle and info, and no transfer entry, since
     * transfer also needs a business phone.
     */
    public void showContextMenu(final ContactMX contactMX) {
        boolean contactVideoCall = AppContext.getInstance().contactVideoCallEnabled(contactMX);
        ContextMenuDialog menuDialog = new ContextMenuDialog(view.getActivity(), contactMX.getDisplayName(), contactVideoCall) {
            @Override
            public void onItemClicked(ContextMenu contextMenu) {
                switch (contextMenu.getMenu()) {
                    case MENU_CALL :
                    case MENU_CALL_BUSINESS : {
                        // Both entries dial the callee exactly as getCallee returns it, without
                        // overriding its extension.
                        mediaService.makeCall(contactMX.getCallee());
                        break;
                    }
                    case MENU_CALL_VIDEO : {
                        Callee contactCallee = contactMX.getCallee();
                        mediaService.makeVideo(contactCallee);
                        break;
                    }
                    case MENU_CALL_TRANSFER : {
                        // The line is checked again at click time because the static field can
                        // change while the dialog is open. The transfer target is the business
                        // phone, and the outcome is reported through a callback bound to the
                        // activity.
                        if (CallController.currentViewLine != null)
                            phoneCallDataProvider.transferCall(CallController.currentViewLine, contactMX.getBusinessPhone(), new TransferCallAsyncCallbackImpl(view.getActivity()));
                        break;
                    }
                    case MENU_CALL_MOBILE : {
                        Callee contactCallee = contactMX.getCallee();
                        // The mobile and home entries reuse the contact's callee but replace its
                        // extension with the chosen number before dialing.
                        contactCallee.setExtension(contactMX.getCellPhone());
                        mediaService.makeCall(contactCallee);
                        break;
                    }
                    case MENU_CALL_HOME : {
                        Callee contactCallee = contactMX.getCallee();
                        contactCallee.setExtension(contactMX.getHomePhone());
                        mediaService.makeCall(contactCallee);
                        break;
                    }
                    case MENU_CHAT: {
                        showMessenger(contactMX);
                        break;
                    }
                    case MENU_BUDDY: {
                        // Adds or removes depending on isBuddy at click time, matching the label
                        // chosen when the menu was built; the adapter itself is not touched here.
                        if (contactMX.isBuddy()) contactDataProvider.removeContactFromBuddyList(contactMX.getId(), null);
                        else contactDataProvider.addContactToBuddyList(contactMX.getId(), null);
                        break;
                    }
                    case MENU_CONTACT_INFO: {
                        Context context = view.getContext();
                        // Fragment.getContext is null once the fragment is detached, so the
                        // profile is not opened if the dialog outlives the fragment.
                        if (context == null) return;
                        ProfileActivity.Companion.start(context, contactMX);
                        break;
                    }
                }
            }
        };

        // Transfer is offered only when a current line exists, the line manager still holds it and
        // the contact has a business phone.
        if (CallController.currentViewLine != null && PhoneLineManager.getInstance().getPhoneLine(CallController.currentViewLine) != null
                && !StringUtils.isBlank(contactMX.getBusinessPhone())) {
            menuDialog.addContextMenu(view.getString(R.string.context_menu_transfer), FontIcons.IC_PHONE_FORWARDED, Menu.MENU_CALL_TRANSFER);
        }

        if (!StringUtils.isBlank(contactMX.getBusinessPhone())) {
            menuDialog.addContextMenu(view.getString(R.string.context_menu_call_business, contactMX.getBusinessPhone()), FontIcons.IC_CALL, Menu.MENU_CALL_BUSINESS);
        }

        if (!StringUtils.isBlank(contactMX.getCellPhone())) {
            menuDialog.addContextMenu(view.getString(R.string.context_menu_call_mobile, contactMX.getCellPhone()), FontIcons.IC_CALL, Menu.MENU_CALL_MOBILE);
        }

        if (!StringUtils.isBlank(contactMX.getHomePhone())) {
            menuDialog.addContextMenu(view.getString(R.string.context_menu_call_home, contactMX.getHomePhone()), FontIcons.IC_CALL, Menu.MENU_CALL_HOME);
        }

        menuDialog.addContextMenu(view.getString(R.string.context_menu_chat),
                FontIcons.IC_MESSAGE,
                Menu.MENU_CHAT);

        // The label is chosen from isBuddy when the menu is built, so it names the action
        // MENU_BUDDY will perform.
        menuDialog.addContextMenu(view.getString(contactMX.isBuddy() ? R.string.context_menu_remove_from_buddy : R.string.context_menu_add_to_buddy),
                FontIcons.IC_STAR_BORDER,
                Menu.MENU_BUDDY);

        menuDialog.addContextMenu(view.getString(R.string.context_menu_info),
                FontIcons.IC_INFO_OUTLINE,
                Menu.MENU_CONTACT_INFO);

        menuDialog.show();
    }

    /**
     * Registers this controller as the row callback, which routes row taps to onItemViewClick.
     */
    public void setCallback(BuddyListAdapter adapter) {
        adapter.setCallback(this);
    }

    public void setAdapterActionListener(ActionListenerAdapter adapter) {
        // Tapping a row's action button dials the contact's default callee; the position argument
        // is ignored.
        adapter.setOnActionItemClickListener((ActionListenerAdapter.OnActionItemClickListener<ContactMX>) (i, contactMX) -> {
            mediaService.makeCall(contactMX.getCallee());
        });
    }

    @Override
    public void update(Observable o, Object data) {
        // data is cast before the null check on view, so any payload that is not a
        // ControllerObservable.Message throws ClassCastException here.
        ControllerObservable.Message message = (ControllerObservable.Message) data;

        if (view == null) return;

        switch (message) {
            case CONTACT_MX_CHANGED: {
                final ContactMX parameter = (ContactMX) message.getParameter();
                // All list edits run on the UI thread and return early while the list has no
                // adapter yet.
                view.runOnUiThread(() -> {
                    if (view.buddiesListView.getAdapter() == null) return;
                    BuddyListAdapter adapter = (BuddyListAdapter) view.buddiesListView.getAdapter();

                    // The branch taken depends on what modifyContact returns. With a returned
                    // contact, that entry is removed if it is no longer a buddy. With null, the
                    // incoming contact is added only if it is a buddy and not the signed-in user.
                    // For example, un-starring the last buddy removes it, leaves a count of 0 and
                    // shows the no-contacts status.
                    ContactMX modifiedContact = adapter.modifyContact(parameter);
                    if (modifiedContact != null) {
                        /* delete contact */
                        if (!modifiedContact.isBuddy()) {
                            adapter.remove(modifiedContact);
                            if (adapter.getCount() == 0) {
                                view.loadingBuddiesStatus.setText(R.string.no_contacts);
                                view.loadingBuddiesStatus.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        /* add contact */
                        if (parameter.isBuddy() && !parameter.getSystemId().equals(UserSettings.getInstance().getSessionUser().getId())) {
                            // Adding a contact hides the status text, which may have been showing
                            // the no-contacts message.
                            adapter.addContact(parameter);
                            view.loadingBuddiesStatus.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            }

            case CONTACT_MX_REMOVED: {
                final ContactMX contactRemoved = (ContactMX) message.getParameter();
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.buddiesListView.getAdapter() == null) return;
                        BuddyListAdapter adapter = (BuddyListAdapter) view.buddiesListView.getAdapter();

                        // Removal is by system id, so the removed contact need not be the same
                        // object the adapter holds.
                        adapter.removeContact(contactRemoved.getSystemId());
                        if (adapter.getCount() == 0) {
                            view.loadingBuddiesStatus.setText(view.getString(R.string.no_contacts));
                            view.loadingBuddiesStatus.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            }

            case CONTACT_INFO: {
                view.runOnUiThread(() -> {
                    // Only a redraw is requested; the adapter's data is left unchanged.
                    if (view.buddiesListView.getAdapter() == null) return;
                    ((ArrayAdapter)view.buddiesListView.getAdapter()).notifyDataSetChanged();
                });
                break;
            }
            case LOAD_ADDRESS_BOOK: {
                view.runOnUiThread(() -> {
                    // The loader manager needs an attached fragment, so a message arriving after
                    // detachment is dropped. restartLoader discards any running load and starts a
                    // new one with the fragment as callbacks.
                    if (!view.isAdded()) return;
                    view.getLoaderManager().restartLoader(2, null, view);
                });
            }
        }
    }

    public void showMessenger(ContactMX contact) {
        // The chat screen depends on the chatGeneration setting. OLD launches MessengerActivity
        // with the recipient id, the user recipient type and the ALL time-group period as extras;
        // any other value opens ChatActivity with the id and type.
        if (UserSettings.getInstance().chatGeneration == UserSettings.ChatGeneration.OLD) {
            Intent intent = new Intent(AppContext.getAppContext(), MessengerActivity.class);
            intent.putExtra("recipientId", contact.getId());
            intent.putExtra("recipientType", IMRecipientType.MESSAGE_USER);
            intent.putExtra("TIME_GROUP_PERIOD", TimeGroupPeriod.ALL);
            view.startActivity(intent);
        } else {
            ChatActivity.start(view.getContext(), contact.getId(), IMRecipientType.MESSAGE_USER);
        }
    }

    @Override
    public void onItemViewClick(ContactMX contactMX) {
        showMessenger(contactMX);
    }
}
