/*
 * Connects the address book fragment to app-wide change messages and to the call, transfer, chat,
 * buddy-list and profile actions a user picks for a contact. The constructor takes the phone-call
 * and contact providers from the RemoteDataProvider singleton, looks up the media service by name
 * and registers as an observer of the app observable. From then on, update moves each message onto
 * the UI thread to restart the fragment's loader or patch the list adapter in place. The menu
 * methods build a ContextMenuDialog whose entries depend on which numbers a contact has and on
 * whether CallController.currentViewLine maps to a phone line in PhoneLineManager. Each dialog's
 * click handler turns the chosen Menu into a call through the media service or a transfer through
 * the phone-call provider.
 */
package com.evbelia.mobiledroid.controller.contacts;

import android.content.Context;
import android.content.Intent;

import com.evbelia.janus.model.Callee;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.controller.calls.CallController;
import com.evbelia.mobiledroid.data.adapters.ActionListenerAdapter;
import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookListAdapter;
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.TransferCallAsyncCallbackImpl;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.model.ContextMenu;
import com.evbelia.mobiledroid.model.Menu;
import com.evbelia.mobiledroid.model.TimeGroupPeriod;
import com.evbelia.mobiledroid.model.contacts.ContactDevice;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.PhoneNumber;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UIUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivity;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.material.widgets.ContextMenuDialog;
import com.evbelia.mobiledroid.view.fragments.AddressBookFragment;

import java.util.Observable;

public class AddressBookController extends Controller {
    /**
     * The fragment this controller drives; update reads its spinner, list view and loader manager
     * directly, and the menus use its activity and string resources.
     */
    private AddressBookFragment view;

    private PhoneCallDataProvider phoneCallDataProvider;
    private ContactDataProvider contactDataProvider;

    private MediaService mediaService;

    public AddressBookController(AddressBookFragment view) {
        this.view = view;

        this.phoneCallDataProvider = RemoteDataProvider.getInstance().getPhoneCallDataProvider();
        this.contactDataProvider = RemoteDataProvider.getInstance().getContactDataProvider();

        // The service is looked up by a string key and cast, so if that key resolves to another
        // type the constructor throws ClassCastException.
        mediaService = (MediaService) SystemServiceWrapper.getService("com.evbelia.MediaService");

        // After this call, update runs for every message posted to the app observable, on whatever
        // thread posts it, so all view work below is moved to the UI thread.
        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // A message that arrives while the fragment has no activity is dropped rather than queued,
        // so nothing is replayed when the fragment is attached again.
        if (view == null || view.getActivity() == null) {
            return;
        }

        // Every object posted must be a ControllerObservable.Message; any other type throws
        // ClassCastException here, and a null message throws NullPointerException when the switch
        // runs.
        final ControllerObservable.Message message = (ControllerObservable.Message) data;

        view.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Messages not listed here are ignored.
                switch (message) {
                    case LOAD_ADDRESS_BOOK:
                        // The loader is restarted only while the fragment is attached, so a
                        // message that arrives during detach does nothing.
                        if (view.isAdded() && !view.isDetached()) {
                            // The loader id is the spinner position plus one, so position 0
                            // restarts loader 1 and position 2 restarts loader 3; the fragment is
                            // passed as the callbacks, so it decides what each id loads.
                            view.getLoaderManager().restartLoader(view.spinner.getSelectedItemPosition() + 1, null, view);
                        }
                        break;
                    case CONTACT_INFO:
                        // The list gets its adapter only after a load, so earlier messages are
                        // skipped instead of failing on a null adapter.
                        if (view.addressBookListView.getAdapter() != null) {
                            ((AddressBookListAdapter) view.addressBookListView.getAdapter()).notifyDataSetChanged();
                        }
                        break;
                    case CONTACT_MX_CHANGED: {
                        if (view.addressBookListView.getAdapter() != null) {
                            // The message parameter is the changed contact; modifyContact on the
                            // adapter decides which row it replaces.
                            ContactMX contactMX = (ContactMX) message.getParameter();
                            ((AddressBookListAdapter) view.addressBookListView.getAdapter()).modifyContact(contactMX);
                        }
                        break;
                    }
                    case CONTACT_MX_CREATED: {
                        final ContactMX contactCreated = (ContactMX) message.getParameter();
                        // The add is queued through a further runOnUiThread call, so the adapter
                        // check and the add run in that later runnable.
                        view.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (view.addressBookListView.getAdapter() != null) {
                                    ((AddressBookListAdapter) view.addressBookListView.getAdapter()).add(contactCreated);
                                }
                            }
                        });
                        break;
                    }
                    case CONTACT_MX_REMOVED: {
                        final ContactMX contactRemoved = (ContactMX) message.getParameter();
                        // As with a created contact, the adapter check and the removal run in a
                        // second queued runnable.
                        view.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (view.addressBookListView.getAdapter() != null) {
                                    ((AddressBookListAdapter) view.addressBookListView.getAdapter()).remove(contactRemoved);
                                }
                            }
                        });
                        break;
                    }
                }
            }
        });
    }

    /**
     * Builds a calls-only menu for an MX contact and passes AppContext's video-call flag for this
     * contact to the dialog. Example: a contact with a business and a mobile number, no home
     * number and no current view line gets exactly two entries, business and mobile.
     */
    public void showMXPhonesContextMenu(final ContactMX contactMX) {
        ContextMenuDialog dialog = new ContextMenuDialog(view.getActivity(), contactMX.getDisplayName(), AppContext.getInstance().contactVideoCallEnabled(contactMX)) {
            @Override
            public void onItemClicked(ContextMenu contextMenu) {
                // MENU_CALL and MENU_CALL_BUSINESS both call the contact's default callee
                // unchanged; mobile and home take that callee and replace its extension before
                // calling.
                switch (contextMenu.getMenu()) {
                    case MENU_CALL:
                    case MENU_CALL_BUSINESS:
                        mediaService.makeCall(contactMX.getCallee());
                        break;
                    case MENU_CALL_VIDEO:
                        Callee callee = contactMX.getCallee();
                        mediaService.makeVideo(callee);
                        break;
                    case MENU_CALL_TRANSFER:
                        // currentViewLine is static and can change while the dialog is open, so it
                        // is checked again at click time; if it is null, choosing transfer does
                        // nothing.
                        if (CallController.currentViewLine != null) {
                            // The transfer target is the business phone, which the menu code below
                            // requires to be non-blank before it offers transfer at all.
                            phoneCallDataProvider.transferCall(CallController.currentViewLine, contactMX.getBusinessPhone(), new TransferCallAsyncCallbackImpl(view.getActivity()));
                        }
                        break;
                    case MENU_CALL_MOBILE:
                        callee = contactMX.getCallee();
                        callee.setExtension(contactMX.getCellPhone());
                        mediaService.makeCall(callee);
                        break;
                    case MENU_CALL_HOME:
                        callee = contactMX.getCallee();
                        callee.setExtension(contactMX.getHomePhone());
                        mediaService.makeCall(callee);
                        break;
                }
            }
        };
        // Transfer is offered only while there is a current view line, PhoneLineManager still
        // has a phone line for it and the contact has a business phone.
        if (CallController.currentViewLine != null && PhoneLineManager.getInstance().getPhoneLine(CallController.currentViewLine) != null
                && !StringUtils.isBlank(contactMX.getBusinessPhone())) {
            // Transfer is added before the call entries; every call entry is added only for a
            // non-blank number.
            dialog.addContextMenu(view.getString(R.string.context_menu_transfer), FontIcons.IC_PHONE_FORWARDED, Menu.MENU_CALL_TRANSFER);
        }
        if (!StringUtils.isBlank(contactMX.getBusinessPhone())) {
            // The string resource puts the number into the label, so the user sees the exact
            // number that will be dialled.
            dialog.addContextMenu(view.getString(R.string.context_menu_call_business, contactMX.getBusinessPhone()), FontIcons.IC_CALL, Menu.MENU_CALL_BUSINESS);
        }
        if (!StringUtils.isBlank(contactMX.getCellPhone())) {
            dialog.addContextMenu(view.getString(R.string.context_menu_call_mobile, contactMX.getCellPhone()), FontIcons.IC_CALL, Menu.MENU_CALL_MOBILE);
        }
        if (!StringUtils.isBlank(contactMX.getHomePhone())) {
            dialog.addContextMenu(view.getString(R.string.context_menu_call_home, contactMX.getHomePhone()), FontIcons.IC_CALL, Menu.MENU_CALL_HOME);
        }
        dialog.show();
    }

    /**
     * Toggles the favourite state using the buddy flag read now. The callback is null, so this
     * method never learns whether the server call succeeded.
     */
    public void handleContactFavoriteState(ContactMX contactMX) {
        if (contactMX.isBuddy()) {
            contactDataProvider.removeContactFromBuddyList(contactMX.getId(), null);
        } else {
            contactDataProvider.addContactToBuddyList(contactMX.getId(), null);
        }
    }

    @Deprecated
    public void showContextMenu(final ContactMX contactMX) {
        ContextMenuDialog dialog = new ContextMenuDialog(view.getActivity(), contactMX.getDisplayName()) {
            @Override
            public void onItemClicked(ContextMenu contextMenu) {
                switch (contextMenu.getMenu()) {
                    case MENU_CALL:
                    case MENU_CALL_BUSINESS:
                        mediaService.makeCall(contactMX.getCallee());
                        break;
                    case MENU_CALL_VIDEO:
                        Callee callee = contactMX.getCallee();
                        mediaService.makeVideo(callee);
                        break;
                    case MENU_CALL_TRANSFER:
                        if (CallController.currentViewLine != null) {
                            phoneCallDataProvider.transferCall(CallController.currentViewLine, contactMX.getBusinessPhone(), new TransferCallAsyncCallbackImpl(view.getActivity()));
                        }
                        break;
                    case MENU_CALL_MOBILE:
                        callee = contactMX.getCallee();
                        callee.setExtension(contactMX.getCellPhone());
                        mediaService.makeCall(callee);
                        break;
                    case MENU_CALL_HOME:
                        callee = contactMX.getCallee();
                        callee.setExtension(contactMX.getHomePhone());
                        mediaService.makeCall(callee);
                        break;
                    case MENU_CHAT:
                        // The chat screen is chosen by the user's chat generation setting. OLD
                        // opens MessengerActivity with the recipient id, type and an ALL time
                        // period as extras; any other value goes through ChatActivity.start.
                        if (UserSettings.getInstance().chatGeneration == UserSettings.ChatGeneration.OLD) {
                            Intent intent;
                            // The intent is built from the application context but started through
                            // the fragment.
                            intent = new Intent(AppContext.getAppContext(), MessengerActivity.class);
                            intent.putExtra("recipientId", contactMX.getId());
                            intent.putExtra("recipientType", IMRecipientType.MESSAGE_USER);
                            intent.putExtra("TIME_GROUP_PERIOD", TimeGroupPeriod.ALL);
                            view.startActivity(intent);
                        } else {
                            ChatActivity.start(view.getContext(), contactMX.getId(), IMRecipientType.MESSAGE_USER);
                        }
                        break;
                    case MENU_BUDDY:
                        if (contactMX.isBuddy()) {
                            contactDataProvider.removeContactFromBuddyList(contactMX.getId(), null);
                        } else {
                            contactDataProvider.addContactToBuddyList(contactMX.getId(), null);
                        }
                        break;
                    case MENU_CONTACT_INFO:
                        showContactMXInfo(contactMX);
                        break;
                }
            }
        };
        if (CallController.currentViewLine != null && PhoneLineManager.getInstance().getPhoneLine(CallController.currentViewLine) != null
                && !StringUtils.isBlank(contactMX.getBusinessPhone())) {
            dialog.addContextMenu(view.getString(R.string.context_menu_transfer), FontIcons.IC_PHONE_FORWARDED, Menu.MENU_CALL_TRANSFER);
        }
        if (!StringUtils.isBlank(contactMX.getBusinessPhone())) {
            dialog.addContextMenu(view.getString(R.string.context_menu_call_business, contactMX.getBusinessPhone()), FontIcons.IC_CALL, Menu.MENU_CALL_BUSINESS);
        }
        if (!StringUtils.isBlank(contactMX.getCellPhone())) {
            dialog.addContextMenu(view.getString(R.string.context_menu_call_mobile, contactMX.getCellPhone()), FontIcons.IC_CALL, Menu.MENU_CALL_MOBILE);
        }
        if (!StringUtils.isBlank(contactMX.getHomePhone())) {
            dialog.addContextMenu(view.getString(R.string.context_menu_call_home, contactMX.getHomePhone()), FontIcons.IC_CALL, Menu.MENU_CALL_HOME);
        }
        dialog.addContextMenu(view.getString(R.string.context_menu_chat), FontIcons.IC_MESSAGE, Menu.MENU_CHAT);
        // The label reflects the buddy state when the menu is shown, while the click handler reads
        // isBuddy again when the entry is chosen.
        dialog.addContextMenu(view.getString(contactMX.isBuddy() ? R.string.context_menu_remove_from_buddy : R.string.context_menu_add_to_buddy), FontIcons.IC_STAR_BORDER, Menu.MENU_BUDDY);
        dialog.addContextMenu(view.getString(R.string.context_menu_info), FontIcons.IC_INFO_OUTLINE, Menu.MENU_CONTACT_INFO);
        dialog.show();
    }

    /**
     * Builds a menu for a ContactDevice with one call entry for each phone of a known type. Every
     * call entry carries its trimmed number as the menu parameter, and the click handler dials
     * that number.
     */
    public void showContextMenu(final ContactDevice contactDevice) {
        ContextMenuDialog dialog = new ContextMenuDialog(view.getActivity(), contactDevice.getDisplayName()) {
            @Override
            public void onItemClicked(ContextMenu contextMenu) {
                // Transfer is the only entry handled apart; every other entry in this menu is a
                // MENU_CALL entry carrying a number.
                if (contextMenu.getMenu() == Menu.MENU_CALL_TRANSFER) {
                    if (CallController.currentViewLine != null) {
                        // transfer to the first phone that has a usable number
                        for (PhoneNumber phone : contactDevice.getPhones()) {
                            // Phones whose trimmed number is empty are skipped. Example: if the
                            // first phone trims to an empty string and the second does not, the
                            // transfer goes to the second phone; if none qualifies, nothing is
                            // sent.
                            if (!StringUtils.isEmpty(phone.getTrimmedNumber())) {
                                phoneCallDataProvider.transferCall(CallController.currentViewLine, phone.getTrimmedNumber(), new TransferCallAsyncCallbackImpl(view.getActivity()));
                                break;
                            }
                        }
                    }
                    return;
                }

                // A new Callee is built here instead of taken from the contact, with the display
                // name and the number stored on the clicked entry.
                Callee callee = new Callee();
                callee.setContactName(contactDevice.getDisplayName());
                // The parameter is the trimmed number attached when the entry was added below, so
                // the cast to String holds for every entry that reaches this line.
                callee.setExtension((String) contextMenu.getParameter());
                mediaService.makeCall(callee);
            }
        };
        // Unlike the MX menus, no number check is made before offering transfer, so the entry can
        // appear even when no phone has a usable number.
        if (CallController.currentViewLine != null && PhoneLineManager.getInstance().getPhoneLine(CallController.currentViewLine) != null) {
            dialog.addContextMenu(view.getString(R.string.context_menu_transfer), FontIcons.IC_PHONE_FORWARDED, Menu.MENU_CALL_TRANSFER);
        }
        for (PhoneNumber number : contactDevice.getPhones()) {
            // phone types: 1 = home, 2 = mobile, 3 = business
            switch (number.getTypeNumber()) {
                // The label shows the number as stored, while the trimmed number is what gets
                // dialled; a type outside 1 to 3 adds no entry.
                case 3:
                    dialog.addContextMenu(view.getString(R.string.context_menu_call_business, number.getNumber()), FontIcons.IC_CALL, Menu.MENU_CALL, number.getTrimmedNumber());
                    break;
                case 2:
                    dialog.addContextMenu(view.getString(R.string.context_menu_call_mobile, number.getNumber()), FontIcons.IC_CALL, Menu.MENU_CALL, number.getTrimmedNumber());
                    break;
                case 1:
                    dialog.addContextMenu(view.getString(R.string.context_menu_call_home, number.getNumber()), FontIcons.IC_CALL, Menu.MENU_CALL, number.getTrimmedNumber());
                    break;
            }
        }
        dialog.show();
    }

    /**
     * Returns silently when the fragment has no context, as after detach.
     */
    public void showContactMXInfo(ContactMX contactMX) {
        Context context = view.getContext();
        if (context == null) return;
        ProfileActivity.Companion.start(context, contactMX);
    }

    /**
     * Tapping a contact row in the given adapter hides the soft keyboard, then calls that
     * contact's default callee; no menu is shown on this path.
     */
    public void setAdapterActionListener(ActionListenerAdapter actionListenerAdapter) {
        actionListenerAdapter.setOnActionItemClickListener(new ActionListenerAdapter.OnActionItemClickListener<ContactMX>() {
            @Override
            public void onItemClick(int position, ContactMX contactMX) {
                UIUtils.hideSoftwareKeyboard(view.getActivity());
                mediaService.makeCall(contactMX.getCallee());
            }
        });
    }
}
