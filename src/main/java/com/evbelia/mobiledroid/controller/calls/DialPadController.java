/*
 * Backs the dial pad screen: it shows the active role name or the user name, turns a dialed number
 * into an outgoing call, a transfer of an existing line or a result for the calling screen, and
 * matches typed numbers against contacts. Company and device contacts are loaded on a background
 * thread into volatile fields that the UI thread reads later. The controller registers with the
 * app-wide observable so that a role change updates the label. Each successful action finishes the
 * activity.
 */
package com.evbelia.mobiledroid.controller.calls;

import android.app.Activity;
import android.content.Intent;

import com.evbelia.janus.model.Callee;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.ContentDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.MakeCallAsyncCallbackImpl;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.TransferCallAsyncCallbackImpl;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.holder.DataHolder;
import com.evbelia.mobiledroid.model.AssignDeviceType;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactDevice;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.calls.dialpad.DialPadActivity;
import com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker.AddressBookPickerActivity;
import com.evbelia.mobiledroid.view.activities.crashreport.CrashReportActivity;
import com.evbelia.mobiledroid.view.components.material.widgets.Dialog;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;

public class DialPadController extends Controller {
    private PhoneCallDataProvider phoneCallDataProvider;
    private DialPadActivity view;
    /**
     * Written by the preload thread and read on the UI thread; the iterators stay null until that
     * thread sets them, and until then findPhoneMatch returns null.
     */
    private volatile List<ContactMX> contactMXList;
    private volatile Iterator<ContactMX> contactIterator;
    private volatile List<ContactDevice> contactDeviceList;
    private volatile Iterator<ContactDevice> contactDeviceIterator;

    public DialPadController(DialPadActivity activity) {
        view = activity;
        phoneCallDataProvider = RemoteDataProvider.getInstance().getPhoneCallDataProvider();

        // Preload contacts in the background for number matching
        new Thread() {
            public void run() {
                // Search company contacts first
                contactMXList = LocalDataProvider.getInstance().getContactMXDao().findAll();
                if (contactMXList != null) {
                    contactIterator = contactMXList.iterator();
                }

                // Then local phone contacts
                contactDeviceList = ContentDataProvider.getInstance().getContactDevices();
                contactDeviceIterator = contactDeviceList.iterator();
            }
        }.start();


        String roleId = DataHolder.getInstance().getActiveRole();
        AgentRole role = LocalDataProvider.getInstance().getAgentRoleDao().findByRoleId(roleId);
        // The role name is shown only when a role record exists for the stored active role id and
        // agent roles are enabled; otherwise the session user's name is shown.
        if (role != null && UserSettings.getInstance().isEnableAgentRoles()) {
            activity.calledActiveRole.setText(role.getName());
        } else {
            activity.calledActiveRole.setText(UserSettings.getInstance().getSessionUser().getUserName());
        }

        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // The payload is cast straight to Message, so another payload type would throw
        // ClassCastException.
        ControllerObservable.Message message = (ControllerObservable.Message) data;

        switch (message) {
            case AGENT_ROLE_SELECTED: {
                final Object role = message.getParameter();

                // Updates can arrive off the UI thread, so the label is set inside runOnUiThread;
                // a parameter that is not an AgentRole, including null, falls back to the user
                // name.
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (role instanceof AgentRole) {
                            view.calledActiveRole.setText(((AgentRole)role).getName());
                        } else {
                            view.calledActiveRole.setText(UserSettings.getInstance().getSessionUser().getUserName());
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    public void call(String phone) {
        // On blank input the dialog is shown and the method returns before finish, so the user
        // stays on the dial pad.
        if (StringUtils.isBlank(phone)) {
            new Dialog(view, R.string.message_info, R.string.phone_number_empty).show();
            return;
        }

        // This fixed code opens the crash report screen instead of placing a call, and the dial
        // pad still closes afterwards.
        if (phone.equals("*985897#")) {
            Intent intent = new Intent(AppContext.getAppContext(), CrashReportActivity.class);
            view.startActivity(intent);
        } else {
            // With DEVICE assignment the call goes through the local media service, with the
            // number used as both extension and display name; any other assignment asks the
            // communication manager to place it remotely.
            if (RemoteDataProvider.getInstance().getCommunicationManager().getAssignDeviceType() == AssignDeviceType.DEVICE) {
                MediaService service = (MediaService)SystemServiceWrapper.getService("com.evbelia.MediaService");
                Callee callee = new Callee();
                callee.setExtension(phone);
                callee.setContactName(phone);
                service.makeCall(callee);
            } else {
                RemoteDataProvider.getInstance().getCommunicationManager().makeCall(phone, "", new MakeCallAsyncCallbackImpl(phone));
            }
        }

        // The screen closes as soon as the request is handed off; any outcome is reported through
        // the callbacks.
        view.finish();
    }

    public void transferCall(String phone) {
        // The line being transferred comes from the activity extras under PHONE_LINE_ID; the
        // screen closes without waiting for the transfer callback.
        PhoneLineId phoneLineId = (PhoneLineId) view.getExtras().get("PHONE_LINE_ID");
        phoneCallDataProvider.transferCall(phoneLineId, phone, new TransferCallAsyncCallbackImpl(view));
        view.finish();
    }

    /**
     * The launching intent is reused to carry the number back under PHONE_NUMBER to the activity
     * that started this one for a result.
     */
    public void invokeDialedNumber(String phone) {
        Intent intent = view.getIntent();
        intent.putExtra("PHONE_NUMBER", phone);
        view.setResult(Activity.RESULT_OK, intent);
        view.finish();
    }

    /**
     * Scans company contacts in list order, comparing the number exactly with the business, home
     * and cell phone, and the first match wins. For example, with A (cell 12345) before B
     * (business 12345), input 12345 returns A. The iterator is reset before returning so the next
     * lookup scans from the start.
     */
    public Contact findPhoneMatch(String contact) {
        if (contactIterator == null) {
            return null;
        }

        // Check company contacts first
        if (!StringUtils.isBlank(contact)) {
            while (contactIterator.hasNext()) {
                ContactMX contactMX = contactIterator.next();
                if (contactMX.getBusinessPhone().equals(contact) ||
                        contactMX.getHomePhone().equals(contact) ||
                        contactMX.getCellPhone().equals(contact)
                ) {
                    contactIterator = contactMXList.iterator();
                    return contactMX;
                }
            }

            // Then local phone contacts.
            if (contact.length() >= 5 && contactDeviceIterator != null) {
                contactIterator = contactMXList.iterator();
                return ContentDataProvider.getInstance().getContactDeviceByNumber(contact);
            }
        }

        contactIterator = contactMXList.iterator();
        if (contactDeviceList != null) {
            contactDeviceIterator = contactDeviceList.iterator();
        }
        return null;
    }

    /**
     * Opens the address-book picker in single-selection mode; the choice comes back to the
     * activity's onActivityResult under the picker's request code.
     */
    public void showDeviceContactList() {
        Intent intent = new Intent(AppContext.getAppContext(), AddressBookPickerActivity.class);
        intent.putExtra("ACTION_NAME", "Select");
        intent.putExtra("PICKER_TYPE", "ONE_SELECTION");

        view.startActivityForResult(intent, AddressBookPickerActivity.ADDRESS_BOOK_PICKER_REQUEST_CODE);
    }
}
