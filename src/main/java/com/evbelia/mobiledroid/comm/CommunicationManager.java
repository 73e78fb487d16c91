/*
 * Turns app actions into CSTA request packets and passes each to the running CstaService through
 * sendPacket. connectToMX records the server address and callback, starts CstaService via
 * bindToService, and registers Wi-Fi/connectivity, phone-state, headset-plug and Bluetooth
 * receivers, each held in a field. Teardown runs in ShutdownTask on an AsyncTask thread. It stops
 * the media service, shuts the CSTA streams, unregisters and clears the receivers, fires any
 * pending logout callback, resets notifications, saves settings and closes the logger. logout and
 * setBackgroundMode both end in that teardown. Replies reach callers through the AsyncCallback
 * passed with each packet, though a few methods call the callback themselves right after sending.
 */
package com.evbelia.mobiledroid.comm;

import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.AddToBuddyListRequestPacket;
import com.evbelia.mobiledroid.comm.csta.AddressBookRequestPacket;
import com.evbelia.mobiledroid.comm.csta.AnswerCallRequestPacket;
import com.evbelia.mobiledroid.comm.csta.AssignDeviceRequestPacket;
import com.evbelia.mobiledroid.comm.csta.AttendantTransferCallRequestPacket;
import com.evbelia.mobiledroid.comm.csta.BackgroundModeRequestPacket;
import com.evbelia.mobiledroid.comm.csta.BuddyListRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CallLogRequestPacket;
import com.evbelia.mobiledroid.comm.csta.ChangePasswordRequestPacket;
import com.evbelia.mobiledroid.comm.csta.ChangePasswordResponsePacket;
import com.evbelia.mobiledroid.comm.csta.ClearConnectionRequestPacket;
import com.evbelia.mobiledroid.comm.csta.ConnectionId;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;
import com.evbelia.mobiledroid.comm.csta.GetSessionsRequestPacket;
import com.evbelia.mobiledroid.comm.csta.GetSessionsResponse;
import com.evbelia.mobiledroid.comm.csta.HoldCallRequestPacket;
import com.evbelia.mobiledroid.comm.csta.HttpSessionRequestPacket;
import com.evbelia.mobiledroid.comm.csta.MakeCallRequestPacket;
import com.evbelia.mobiledroid.comm.csta.MonitorStartRequestPacket;
import com.evbelia.mobiledroid.comm.csta.MonitorStartResponsePacket;
import com.evbelia.mobiledroid.comm.csta.PresencePacket;
import com.evbelia.mobiledroid.comm.csta.ProfileUpdateRequestPacket;
import com.evbelia.mobiledroid.comm.csta.ProfileUpdateResponsePacket;
import com.evbelia.mobiledroid.comm.csta.RemoveFromBuddyListRequestPacket;
import com.evbelia.mobiledroid.comm.csta.RetrieveCallRequestPacket;
import com.evbelia.mobiledroid.comm.csta.ServiceListRequestPacket;
import com.evbelia.mobiledroid.comm.csta.ServiceListResponsePacket;
import com.evbelia.mobiledroid.comm.csta.SingleStepTransferCallRequestPacket;
import com.evbelia.mobiledroid.comm.csta.SwitchCallHandlingModeRequestPacket;
import com.evbelia.mobiledroid.comm.csta.ValidatePasswordRequestPacket;
import com.evbelia.mobiledroid.comm.csta.ValidatePasswordResponsePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentPresencePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentStateRequestPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentStateResponsePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.GetUserPreferencesRequestPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.GetUserPreferencesResponsePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.SetAgentStateRequestPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.SetAgentStateResponsePacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.SetUserPreferencesRequestPacket;
import com.evbelia.mobiledroid.comm.csta.callgroup.SetUserPreferencesResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.CancelCallConferenceParticipantRequestPacket;
import com.evbelia.mobiledroid.comm.csta.calls.CancelCallConferenceParticipantResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.CreateCallConferenceRequestPacket;
import com.evbelia.mobiledroid.comm.csta.calls.CreateCallConferenceResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.JoinCallConferenceRequestPacket;
import com.evbelia.mobiledroid.comm.csta.calls.JoinCallConferenceResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.MuteCallConferenceRequestPacket;
import com.evbelia.mobiledroid.comm.csta.calls.MuteCallConferenceResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.recording.StartCallRecordRequestPacket;
import com.evbelia.mobiledroid.comm.csta.calls.recording.StartCallRecordResponsePacket;
import com.evbelia.mobiledroid.comm.csta.calls.recording.StopCallRecordRequestPacket;
import com.evbelia.mobiledroid.comm.csta.calls.recording.StopCallRecordResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxDeleteIncomingRequestPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxDeleteIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxReceiveIncomingRequestPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxReceiveIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxStatusRequestPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxStatusResponsePacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.FileReceiveRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.FileReceiveResponsePacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.GetExternalLinkRequestPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.MessageAckRequest;
import com.evbelia.mobiledroid.comm.csta.instantmessage.SendIM;
import com.evbelia.mobiledroid.comm.csta.login.LoginRequestPacket;
import com.evbelia.mobiledroid.comm.csta.login.LogoutRequestPacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkCallRequestPacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkCallsListRequestPacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkCallsListResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.DeleteGreetingRequestPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.DeleteGreetingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.ReceiveGreetingRequestPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.ReceiveGreetingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.SendGreetingRequestPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.SetActiveGreetingRequestPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.SetActiveGreetingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.UpdateGreetingRequestPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.UpdateGreetingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmCancelDownloadRequestPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmCancelDownloadResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmDeleteIncomingRequestPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmDeleteIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmForwardRequestPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmGetListIncomingRequestPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmGetListIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmNoteUpdateRequestPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmNoteUpdateResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmReceiveIncomingRequestPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmReceiveIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmSendRequestPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmStatusRequestPacket;
import com.evbelia.mobiledroid.comm.csta.voicemail.VmStatusResponsePacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.receivers.HeadSetReceiver;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.model.AssignDeviceType;
import com.evbelia.mobiledroid.model.ChatRoom;
import com.evbelia.mobiledroid.model.FcmToken;
import com.evbelia.mobiledroid.model.MediaAttachment;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.UserProfile;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.callgroup.AgentState;
import com.evbelia.mobiledroid.model.contacts.ProfileUpdateFields;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.Recipient;
import com.evbelia.mobiledroid.model.instantmessage.Typing;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.voicemail.Greeting;
import com.evbelia.mobiledroid.model.voicemail.GreetingType;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.notification.proxy.PhoneModeProxy;
import com.evbelia.mobiledroid.notification.proxy.SoftphoneModeProxy;
import com.evbelia.mobiledroid.utils.BluetoothBroadcastReceiver;
import com.evbelia.mobiledroid.utils.CallStateReceiver;
import com.evbelia.mobiledroid.utils.DeviceBroadcastReceiver;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Its fields are written on the caller's thread in connectToMX and connect, and cleared on the
 * AsyncTask thread in ShutdownTask; this class adds no synchronization between the two.
 */
public class CommunicationManager {

    private ICommunicationService communicationService;

    /**
     * Put into every call-handling-mode switch packet exactly as the field holds it.
     */
    private String dialPrefix = null;
    /**
     * Address from the latest connectToMX call. connect refuses to go on while it is blank, and
     * bindToService passes it to CstaService.start.
     */
    private String lastMxServerAddress = null;
    /**
     * The four receiver fields are set in connect and set back to null in ShutdownTask after
     * unregistering.
     */
    private DeviceBroadcastReceiver deviceBroadcastReceiver = null;
    private BluetoothBroadcastReceiver bluetoothBroadcastReceiver = null;
    private CallStateReceiver callStateReceiver = null;
    private HeadSetReceiver headSetReceiver = null;
    /**
     * Callback from the latest connectToMX; every failure path there reports to it.
     */
    private AsyncCallback connectMXAsyncCallback;

    /**
     * Set by logout and fired once, with null, by the non-disposing ShutdownTask path, which then
     * clears it.
     */
    private AsyncCallback logoutAsyncCallback;

    /**
     * Picks DEVICE (the app acts as the phone) or ADDRESS (the bound phone number). Example:
     * softphone on and Wi-Fi up gives DEVICE. Softphone on, no Wi-Fi, mobile softphone on and
     * cellular internet also gives DEVICE. Softphone on with the mobile option off and only
     * cellular gives ADDRESS.
     */
    public AssignDeviceType getAssignDeviceType(){
        // Wi-Fi alone is enough when the softphone is enabled.
        if (UserSettings.getInstance().isUseSoftPhone() && AppContext.hasWifiInternetConnection()) {
            return AssignDeviceType.DEVICE;
        } else {
            // Without Wi-Fi, the softphone also needs the mobile option and some internet
            // connection; otherwise control falls through to ADDRESS.
            if ((UserSettings.getInstance().isUseSoftPhone())
                    && (UserSettings.getInstance().isUseSoftPhoneMobile())) {
                if (AppContext.hasInternetConnection()) {
                    return AssignDeviceType.DEVICE;
                }
            }
        }
        // Every non-DEVICE outcome is logged as a warning before ADDRESS is returned.
        Logger.warning(getClass(), "Assign device type:" + AssignDeviceType.ADDRESS);
        return AssignDeviceType.ADDRESS;
    }


    /**
     * Returns false for a blank address without touching the service or the receivers. Otherwise
     * it starts the service and registers the receivers, and it turns any exception into false
     * after logging it. isBackroundTryReconnect becomes the startKeepAlive argument of
     * bindToService.
     */
    private boolean connect(boolean isBackroundTryReconnect, AsyncCallback connectMXAsyncCallback) throws Exception {
        if (StringUtils.isBlank(lastMxServerAddress)) {
            Logger.warning(getClass(), "Can not connect to MX server. Server address is empty!");
            return false;
        }
        try {
            // The service start comes first. If it throws, no receiver is registered on this call.
            bindToService(isBackroundTryReconnect, connectMXAsyncCallback);

            // One receiver handles both Wi-Fi state changes and connectivity changes.
            IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Each receiver is created and registered only while its field is null, so it is
            // registered once until ShutdownTask releases it.
            if (deviceBroadcastReceiver == null) {
                deviceBroadcastReceiver = new DeviceBroadcastReceiver();
                AppContext.getAppContext().registerReceiver(deviceBroadcastReceiver, filter);
            }

            IntentFilter callIntentFilter = new IntentFilter();
            // Phone state is matched by its raw action string.
            callIntentFilter.addAction("android.intent.action.PHONE_STATE");

            if (callStateReceiver == null) {
                callStateReceiver = new CallStateReceiver();
                AppContext.getAppContext().registerReceiver(callStateReceiver, callIntentFilter);
            }

            // Headset plug and unplug events go to HeadSetReceiver.
            final IntentFilter headSetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            if (headSetReceiver == null) {
                headSetReceiver = new HeadSetReceiver();
                AppContext.getAppContext().registerReceiver(headSetReceiver, headSetFilter);
            }

            // Bluetooth intent
            final IntentFilter btIntentFilter = new IntentFilter();
            // The Bluetooth receiver gets both SCO audio state updates and headset connection
            // changes.
            btIntentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            btIntentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            if (bluetoothBroadcastReceiver == null) {
                bluetoothBroadcastReceiver = new BluetoothBroadcastReceiver();
                AppContext.getAppContext().registerReceiver(bluetoothBroadcastReceiver, btIntentFilter);
            }

            // true only says that the start was requested and the receivers are in place;
            // hasCstaConnection reports whether the link is actually up.
            return true;
        } catch (Exception E) {
            E.printStackTrace();
            Logger.info(getClass(), E.getMessage());
            return false;
        }
    }

    /**
     * Returns at once, because execute only schedules the work. Receivers are not yet released and
     * settings not yet saved when this returns. disposeService reaches the task as params[0].
     */
    public void shutdownStreams(boolean disposeService) {
        try {
            new ShutdownTask().execute(disposeService);
        } catch (InternalError ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Raw AsyncTask whose doInBackground does the whole teardown off the caller's thread. The
     * steps are ordered so logging stays available until the logger is closed at the end.
     */
    private class ShutdownTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            // The argument arrives boxed, and the cast unboxes it, so it must be a non-null
            // Boolean.
            boolean disposeService = (boolean) params[0];
            // Stop MediaService
            MediaService mediaService = (MediaService) SystemServiceWrapper.getService("com.evbelia.MediaService");
            // Media playback is stopped before the CSTA streams close.
            mediaService.stopService();

            //send shutdown service
            CstaService cstaService = (CstaService) CstaService.getService();
            // With no running CstaService, the stream shutdown is skipped but the rest of the
            // teardown still runs.
            if (cstaService != null) {
                if (disposeService) {
                    // The disposing path returns here. CstaService.stop is not called, the
                    // receivers stay registered with their fields set, and a pending logout
                    // callback is not fired.
                    cstaService.shutdownStreams(true);
                    return null;
                } else {
                    // The non-disposing path falls through to the full teardown below.
                    cstaService.shutdownStreams(false);
                }
            }

            // The service is stopped before the receivers are removed.
            CstaService.stop(AppContext.getAppContext());
            try {
                // Each receiver has its own try block. Context.unregisterReceiver throws
                // IllegalArgumentException for a receiver that is not registered, and that must
                // not skip the others.
                AppContext.getAppContext().unregisterReceiver(deviceBroadcastReceiver);
            } catch (IllegalArgumentException ex) {
                Logger.warning(getClass(), "Device Broadcast Receiver not registered");
            }
            // Clearing the field lets the next connect create and register a fresh receiver.
            deviceBroadcastReceiver = null;

            try {
                AppContext.getAppContext().unregisterReceiver(callStateReceiver);
            } catch (IllegalArgumentException ex) {
                Logger.warning(getClass(), "Call state not registered");
            }
            callStateReceiver = null;

            try {
                AppContext.getAppContext().unregisterReceiver(bluetoothBroadcastReceiver);
            } catch (IllegalArgumentException ex) {
                Logger.warning(getClass(), "Bluetooth receiver not registered");
            }
            bluetoothBroadcastReceiver = null;

            try {
                AppContext.getAppContext().unregisterReceiver(headSetReceiver);
            } catch (IllegalArgumentException ex) {
                Logger.warning(getClass(), "Head set receiver not registered");
            }
            headSetReceiver = null;
            // Logout's callback fires here, on the background thread, only after all four
            // receivers are released.
            if (logoutAsyncCallback != null) {
                logoutAsyncCallback.onSuccess(null);
                logoutAsyncCallback = null;
            }

            // Resets the phone-mode notification and cancels the softphone-mode one by its fixed
            // tag.
            new PhoneModeProxy(false).performNotification();
            SoftphoneModeProxy softphoneProxy = new
                    SoftphoneModeProxy(false, R.string.notification_softphone_mode_enabled);
            softphoneProxy.cancel("98589799");

            // Settings are saved here, including the logged-out flag that logout sets.
            UserSettings.getInstance().saveSettings();

            // Closed last so the warnings above can still be written.
            Logger.closeLogger();
            return null;
        }
    }

    /**
     * Casts the current service instance. This is null when none is running, as the null checks
     * elsewhere in this class expect.
     */
    public CstaService getCommunicationService() {
        return (CstaService) CstaService.getService();
    }

    /**
     * true only when a service exists, reports that it is connected, and is not interrupted; any
     * missing condition gives false.
     */
    public boolean hasCstaConnection() {
        boolean res = false;
        CstaService cstaService = (CstaService) CstaService.getService();
        if (cstaService != null && cstaService.isConnected() && !cstaService.isInterrupted()) {
            res = true;
        }
        return res;
    }

    /**
     * Stores the callback and address before anything else, because connect and bindToService read
     * them from the fields. Without internet, a foreground attempt fails at once, while a
     * background reconnect goes ahead and leaves the outcome to the service.
     */
    public void connectToMX(String serverAddress, boolean isBackroundTryReconnect, AsyncCallback connectMXAsyncCallback) {
        Logger.info(getClass(), "connectToMX");
        this.connectMXAsyncCallback = connectMXAsyncCallback;
        this.lastMxServerAddress = serverAddress;
        if (!(AppContext.hasInternetConnection()) && (!isBackroundTryReconnect)) {
            this.connectMXAsyncCallback.onFailure(
                    new Exception(
                            AppContext.getAppResources().getString(
                                    R.string.cannot_connect_to_mx_server)));
            return;
        }

        try {
            // A false from connect, from a blank address or a start error, is reported with the
            // same localized failure message.
            if (!connect(isBackroundTryReconnect, this.connectMXAsyncCallback)) {
                this.connectMXAsyncCallback.onFailure(new Exception(
                        AppContext.getAppResources().getString(
                                R.string.cannot_connect_to_mx_server)));
            }
        } catch (Exception E) {
            // Any exception escaping connect is reported the same way, so the caller sees one
            // failure message for every cause.
            E.printStackTrace();
            this.connectMXAsyncCallback.onFailure(new Exception(
                    AppContext.getAppResources().getString(
                            R.string.cannot_connect_to_mx_server)));
        }
    }

    /**
     * Only sends; the login result arrives in loginAsyncCallback through CstaService. If no
     * service is running the packet is dropped, so connectToMX must have started the service
     * first.
     */
    public void login(String username, String password, String fcmDeviceId, String deviceId,
                      boolean isAutoAnswer, boolean startKeepAlive, AsyncCallback loginAsyncCallback) {

        // Only the user name is logged; the password is masked.
        Logger.debug(getClass(), "account is : " + username + "/****");

        sendPacket(new LoginRequestPacket(username, password, isAutoAnswer, startKeepAlive,
                FcmToken.getInstance(), fcmDeviceId, deviceId),
                loginAsyncCallback);
    }

    /**
     * Ends the session in three steps: mark it logged out, send the logout request, then tear
     * down. The caller hears back through logoutAsyncCallback only when ShutdownTask finishes.
     */
    public void logout(AsyncCallback logoutAsyncCallback) {

        // The callback is kept in a field for ShutdownTask rather than attached to the logout
        // packet, which is sent with no callback.
        this.logoutAsyncCallback = logoutAsyncCallback;
        // The session is marked logged out locally before anything is sent.
        UserSettings.getInstance().setLoggedOut(true);

        LogoutRequestPacket packet = new LogoutRequestPacket();
        sendPacket(packet, null);
        try {
            // Blocks the calling thread for 300 ms between handing over the logout packet and
            // scheduling the teardown.
            Thread.sleep(300);
        } catch (InterruptedException E) {
            E.printStackTrace();
        }

        // Uses the non-disposing shutdown, the ShutdownTask path that releases the receivers and
        // fires the stored callback.
        shutdownStreams(false);
    }

    /**
     * Both passwords go into the packet as given; the response arrives as a
     * ChangePasswordResponsePacket.
     */
    public void changePassword(String oldPassword, String password,
                               AsyncCallback<ChangePasswordResponsePacket> asyncCallback) {
        sendPacket(new ChangePasswordRequestPacket(oldPassword, password),
                asyncCallback);
    }

    /**
     * Asks the server to check the password; the answer comes as a ValidatePasswordResponsePacket.
     */
    public void validatePassword(String password, AsyncCallback<ValidatePasswordResponsePacket>
            asyncCallback) {
        sendPacket(new ValidatePasswordRequestPacket(password), asyncCallback);
    }

    /**
     * Switches between background and foreground mode. It only does this when no call would be
     * disturbed, and going to background also closes the streams.
     */
    public void setBackgroundMode(boolean isBackground, AsyncCallback callback) {
        PhoneLineManager phoneLineManager = PhoneLineManager.getInstance();
        // Allowed only with no active line, or with a single line answered from the assigned
        // device. Otherwise the request is only logged and callback is never called.
        if (!phoneLineManager.hasAnyActiveLine()
                || phoneLineManager.hasOnlyOneLineAndItIsAnsweredFromAssignedDevice()) {
            sendPacket(new BackgroundModeRequestPacket(isBackground), callback);
            // Going to background tears the streams down after a 500 ms pause on the calling
            // thread; going to foreground leaves them up.
            if (isBackground) {
                try {
                    Thread.sleep(500);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The shutdown goes through the manager that RemoteDataProvider holds, with
                // disposeService false.
                RemoteDataProvider.getInstance().getCommunicationManager().shutdownStreams(false);
            }
        } else {
            Logger.debug(getClass(), "setBackgroundMode hasActive line and no answered from assigned device");
        }
    }


    /**
     * Sent without a callback; level and isLast go into the request unchanged.
     */
    public void loadAddressBook(int level, boolean isLast) {
        AddressBookRequestPacket addressBookRequest = new AddressBookRequestPacket(level, isLast);
        sendPacket(addressBookRequest, null);
    }

    /**
     * The reply reaches asyncCallback as a BuddyListRequestPacket response.
     */
    public void loadBuddyList(AsyncCallback asyncCallback) {
        sendPacket(new BuddyListRequestPacket(), asyncCallback);
    }

    /**
     * Asks for call log entries from the given date, with no callback.
     */
    public void loadCallLogFromDate(Date date) {
        sendPacket(new CallLogRequestPacket(date), null);
    }

    /**
     * Sends the presence status code and location with no callback.
     */
    public void changeStatus(int status, String location) {
        PresencePacket presencePacket = new PresencePacket(status, location);
        sendPacket(presencePacket, null);
    }

    /**
     * Sends one packet per role, each with the same presence value; an empty list sends nothing.
     */
    public void changeAgentPresence(List<AgentRole> roles, int presence) {
        for (AgentRole role : roles) {
            sendPacket(new AgentPresencePacket(role.getRoleId(), presence), null);
        }
    }

    /**
     * recipient must be non-null. Its id and type address the message, and messageId is passed
     * through unchanged.
     */
    public void sendMessage(Recipient recipient, String text, String messageId) {
        SendIM sendIm = new SendIM(messageId, recipient.getId(), text, recipient.getRecipientType());
        sendPacket(sendIm, null);
    }

    /**
     * Reports success to callback synchronously, with the request itself as the result, right
     * after handing the packet over, whatever the server later answers. callback must therefore be
     * non-null.
     */
    public void acknowledgeMessage(MessageEvent event, boolean confirmRead, AsyncCallback callback) {
        MessageAckRequest messageAckRequest = new MessageAckRequest(event, confirmRead);
        sendPacket(messageAckRequest, callback);
        callback.onSuccess(messageAckRequest);
    }

    /**
     * Typing notices travel as a MessageAckRequest built from the recipient, room id and typing
     * flag, with no callback.
     */
    public void messageTyping(Typing event) {
        MessageAckRequest request = new MessageAckRequest(event.getRecipient(),
                event.getRoomId(), event.isTyping());
        sendPacket(request, null);
    }

    /**
     * roomId may be null and is passed to the packet unchanged.
     */
    public void getExternalLink(@Nullable String roomId, AsyncCallback asyncCallback) {
        GetExternalLinkRequestPacket packet = new GetExternalLinkRequestPacket(roomId);
        sendPacket(packet, asyncCallback);
    }

    /**
     * A null recipient drops the request silently.
     */
    public void fileSendRequest(Recipient recipient, String fileId,
                                long length, String transferId) {
        if (recipient == null) {
            return;
        }

        MessageAckRequest request = new MessageAckRequest(recipient, fileId, length, transferId);
        sendPacket(request, null);
    }

    /**
     * A null transferId drops the progress report silently. Otherwise filename, length and
     * secondsLength go out unchanged.
     */
    public void fileSendProgress(String transferId, String filename, long length, long secondsLength) {
        if (transferId == null) {
            return;
        }
        MessageAckRequest request = new MessageAckRequest(transferId, filename, length, secondsLength);
        sendPacket(request, null);
    }

    /**
     * reject picks between accepting and rejecting the incoming file; a null transferId drops the
     * request.
     */
    public void fileReceiveActionRequest(String transferId, String filename, boolean reject) {
        if (transferId == null) {
            return;
        }
        MessageAckRequest request = new MessageAckRequest(transferId, filename, reject);
        sendPacket(request, null);
    }

    /**
     * Tells the server that the transfer finished; a null transferId drops the request.
     */
    public void fileReceiveCompleteRequest(String transferId, String filename) {
        if (transferId == null) {
            return;
        }
        MessageAckRequest request = new MessageAckRequest(transferId, filename);
        sendPacket(request, null);
    }

    /**
     * offset sets where the next piece of the file starts. A null transferId returns without
     * sending and without calling callback.
     */
    public void fileReceive(String transferId, int offset,
                            AsyncCallback<FileReceiveResponsePacket> callback) {
        if (transferId == null) {
            return;
        }
        FileReceiveRequestPacket request = new FileReceiveRequestPacket(transferId, offset);
        sendPacket(request, callback);
    }

    /**
     * The mode comes from the caller; the bound phone and both remote modes are read from
     * UserSettings at call time. asyncCallback gets onSuccess(null) right after the hand-over, so
     * it must be non-null, and the call does not mean the server accepted the change.
     */
    public void switchCallHandlingMode(String mode, AsyncCallback asyncCallback) {
        String phone = UserSettings.getInstance().getBoundPhone();
        int remoteModeCall = UserSettings.getInstance().getRemoteModeCall();
        int remoteModeVm = UserSettings.getInstance().getRemoteModeVoiceMail();

        SwitchCallHandlingModeRequestPacket packet = new SwitchCallHandlingModeRequestPacket(
                mode, phone, dialPrefix, remoteModeCall, remoteModeVm);

        sendPacket(packet, asyncCallback);
        asyncCallback.onSuccess(null);
    }

    /**
     * phoneNumber is treated as the bound phone the call is placed from, and number is the
     * destination. A blank phoneNumber only logs and never calls the callback.
     */
    public void makeCall(String phoneNumber, String number, AsyncCallback
            makeCallAsyncCallback)
            throws IllegalArgumentException {
        if (StringUtils.isBlank(phoneNumber)) {
            Logger.info(getClass(), "Bound phone is empty!");
        } else {
            sendPacket(new MakeCallRequestPacket(phoneNumber, number), makeCallAsyncCallback);
        }
    }

    /**
     * The call id and device id of the line select the call to answer.
     */
    public void answerCall(PhoneLineId phoneLineId, AsyncCallback callback) {
        AnswerCallRequestPacket answerCallRequestPacket = new AnswerCallRequestPacket(
                phoneLineId.getCallId(),
                phoneLineId.getDeviceId());
        sendPacket(answerCallRequestPacket, callback);
    }

    /**
     * Any exception while building or sending the clear request is logged and swallowed; there is
     * no callback to report it.
     */
    public void dropCall(PhoneLineId phoneLineId) {
        try {
            ConnectionId connectionId = new ConnectionId(phoneLineId.getCallId(),
                    phoneLineId.getDeviceId());
            ClearConnectionRequestPacket request = new ClearConnectionRequestPacket(connectionId);
            sendPacket(request, null);
        } catch (Exception e) {
            Logger.warning(getClass().getName(), "Drop call error.", e);
        }
    }

    /**
     * Single-step transfer of the line's connection to phone. An empty phone logs a warning and
     * never calls the callback.
     */
    public void transferCall(PhoneLineId phoneLineId, String phone, AsyncCallback
            transferCallAsyncCallback)
            throws IllegalArgumentException {
        if (!StringUtils.isEmpty(phone)) {
            Logger.debug(getClass(), "Transfer subscriber: " + phoneLineId + " to " + phone);
            ConnectionId connectionId = new ConnectionId(phoneLineId.getCallId(),
                    phoneLineId.getDeviceId());
            SingleStepTransferCallRequestPacket transferCallPacket = new
                    SingleStepTransferCallRequestPacket(connectionId, phone);
            sendPacket(transferCallPacket, transferCallAsyncCallback);
        } else {
            Logger.warning(getClass(), "Cannot transfer call. Phone number is empty.");
        }
    }

    /**
     * connectionId1 comes from activeLineId and connectionId2 from holdLineId, and the packet
     * takes them in that order.
     */
    public void attendantTransferCall(PhoneLineId activeLineId, PhoneLineId holdLineId,
                                      AsyncCallback attendantTransferCallAsyncCallback)
            throws IllegalArgumentException {
        Logger.debug(getClass(), "Transfer subscriber held: " + activeLineId + " to active " + holdLineId);
        ConnectionId connectionId1 = new ConnectionId(activeLineId.getCallId(), activeLineId.getDeviceId());
        ConnectionId connectionId2 = new ConnectionId(holdLineId.getCallId(), holdLineId.getDeviceId());

        AttendantTransferCallRequestPacket attendantTransferCallRequestPacket = new
                AttendantTransferCallRequestPacket(connectionId1, connectionId2);
        sendPacket(attendantTransferCallRequestPacket, attendantTransferCallAsyncCallback);
    }

    /**
     * Parks the connection built from the line's call id and device id.
     */
    public void parkCall(PhoneLineId phoneLineId, AsyncCallback parkCallAsyncCallback)
            throws IllegalArgumentException {
        ConnectionId connectionId = new ConnectionId(phoneLineId.getCallId(),
                phoneLineId.getDeviceId());
        ParkCallRequestPacket parkCallRequestPacket = new ParkCallRequestPacket(connectionId);
        sendPacket(parkCallRequestPacket, parkCallAsyncCallback);
    }

    /**
     * A null line id is ignored without calling callback.
     */
    public void holdCall(PhoneLineId phoneLineId, AsyncCallback callback) {
        ConnectionId connectionId;
        if (phoneLineId != null) {
            connectionId = new ConnectionId(phoneLineId.getCallId(), phoneLineId.getDeviceId());
            HoldCallRequestPacket holdCallRequestPacket = new HoldCallRequestPacket(connectionId);
            sendPacket(holdCallRequestPacket, callback);
        }
    }

    /**
     * Same pattern as holdCall: a null line id sends nothing and leaves callback uncalled.
     */
    public void retrieveCall(PhoneLineId phoneLineId, AsyncCallback callback) {
        if (phoneLineId != null) {
            ConnectionId connectionId = new ConnectionId(phoneLineId.getCallId(),
                    phoneLineId.getDeviceId());
            RetrieveCallRequestPacket retrieveCallRequestPacket = new RetrieveCallRequestPacket(
                    connectionId);
            sendPacket(retrieveCallRequestPacket, callback);
        }
    }

    /**
     * The contact string goes into the packet unchanged.
     */
    public void addContactToBuddyList(String contact, AsyncCallback asyncCallback) {
        AddToBuddyListRequestPacket packet = new AddToBuddyListRequestPacket(contact);
        sendPacket(packet, asyncCallback);
    }

    /**
     * Removes the given buddy; the outcome arrives through asyncCallback.
     */
    public void removeContactFromBuddyList(String buddy, AsyncCallback asyncCallback) {
        RemoveFromBuddyListRequestPacket packet = new RemoveFromBuddyListRequestPacket(buddy);
        sendPacket(packet, asyncCallback);
    }

    /**
     * Starts CstaService only when a callback is given; with null it just logs. startKeepAlive
     * here receives connect's isBackroundTryReconnect.
     */
    private void bindToService(boolean startKeepAlive, AsyncCallback callback)
            throws IllegalStateException, IllegalArgumentException {
        Logger.debug(getClass(), "Binding to CommunicationService.");

        if (callback != null) {
            CstaService.start(AppContext.getAppContext(), lastMxServerAddress,
                    startKeepAlive, callback);
        }
    }

    /**
     * With isKeep, no monitor request is sent: background mode is turned off and a response built
     * with null is reported at once. Otherwise the monitor request for the session user's
     * extension is sent. The request is built, reading the session user, in both cases.
     */
    public void startCstaMonitor(AsyncCallback callback, boolean isKeep) {
        MonitorStartRequestPacket monitorStartRequestPacket = new MonitorStartRequestPacket(
                UserSettings.getInstance().getSessionUser().getExtensionNumber());
        if (isKeep) {
            setBackgroundMode(false, null);
            callback.onSuccess(new MonitorStartResponsePacket(null));
        } else {
            sendPacket(monitorStartRequestPacket, callback);
        }
    }

    /**
     * DEVICE assigns by the session user name prefixed with "mjs.", and ADDRESS by the bound
     * phone. Any other enum value sends nothing and never calls the callback, and a null type
     * throws NullPointerException at the switch.
     */
    public void assignDevice(AssignDeviceType assignDeviceType,
                             AsyncCallback<CstaPacket> assignDeviceCallback) {
        AssignDeviceRequestPacket assignDeviceRequestPacket = null;
        switch (assignDeviceType) {
            case DEVICE:
                assignDeviceRequestPacket = new AssignDeviceRequestPacket("mjs." +
                        UserSettings.getInstance().getSessionUser().getUserName(), AssignDeviceType.DEVICE);
                break;
            case ADDRESS:
                assignDeviceRequestPacket = new AssignDeviceRequestPacket(
                        UserSettings.getInstance().getBoundPhone(), AssignDeviceType.ADDRESS);
                break;
        }
        if (assignDeviceRequestPacket != null) {
            sendPacket(assignDeviceRequestPacket, assignDeviceCallback);
        }
    }


    /**
     * markAsRead goes into the download request along with the fax id.
     */
    public void receiveFax(String id, boolean markAsRead,
                           AsyncCallback<FaxReceiveIncomingResponsePacket> asyncCallback) {
        final FaxReceiveIncomingRequestPacket faxReceiveIncomingRequestPacket =
                new FaxReceiveIncomingRequestPacket(id, markAsRead);
        sendPacket(faxReceiveIncomingRequestPacket, asyncCallback);
    }

    /**
     * Deletes the incoming fax with this id.
     */
    public void deleteFax(String id, AsyncCallback<FaxDeleteIncomingResponsePacket> asyncCallback) {
        sendPacket(new FaxDeleteIncomingRequestPacket(id), asyncCallback);
    }

    public void setFaxStatus(String mediaId, boolean isRead,
                             AsyncCallback<FaxStatusResponsePacket> asyncCallback) {
        // The read flag is set on the packet after it is built, not passed to the constructor.
        final FaxStatusRequestPacket faxStatusRequestPacket = new FaxStatusRequestPacket(mediaId);
        faxStatusRequestPacket.setRead(isRead);
        sendPacket(faxStatusRequestPacket, asyncCallback);
    }


    /**
     * Lists incoming voicemail for the session user's extension.
     */
    public void getVoiceMailList(AsyncCallback<VmGetListIncomingResponsePacket> asyncCallback) {
        sendPacket(new VmGetListIncomingRequestPacket(
                        UserSettings.getInstance().getSessionUser().getExtensionNumber()),
                asyncCallback);
    }

    /**
     * isNextChunk and folderType pass through unchanged to select which voicemail part to fetch.
     */
    public void receiveVoiceMail(String id, boolean isNextChunk, MediaTrack.FolderType folderType,
                                 AsyncCallback<VmReceiveIncomingResponsePacket> asyncCallback) {
        final VmReceiveIncomingRequestPacket request =
                new VmReceiveIncomingRequestPacket(id, isNextChunk, folderType);
        sendPacket(request, asyncCallback);
    }

    /**
     * The whole VoiceMail object is handed to the delete request.
     */
    public void deleteVoiceMail(VoiceMail voiceMail,
                                AsyncCallback<VmDeleteIncomingResponsePacket> asyncCallback) {
        sendPacket(new VmDeleteIncomingRequestPacket(voiceMail), asyncCallback);
    }

    public void setVoiceMailStatus(String id, boolean read, MediaTrack.FolderType folderType,
                                   AsyncCallback<VmStatusResponsePacket> asyncCallback) {
        final VmStatusRequestPacket vmStatusRequestPacket =
                new VmStatusRequestPacket(id, folderType);
        // The read flag is applied after construction, as in setFaxStatus.
        vmStatusRequestPacket.setRead(read);
        sendPacket(vmStatusRequestPacket, asyncCallback);
    }

    /**
     * The note text is stored against the voicemail id in the given folder.
     */
    public void setVoiceMailComment(String id, MediaTrack.FolderType folderType, String note,
                                    AsyncCallback<VmNoteUpdateResponsePacket> asyncCallback) {
        sendPacket(new VmNoteUpdateRequestPacket(id, folderType, note), asyncCallback);
    }

    /**
     * A voicemail without an attachment is logged and dropped, and the callback is not called.
     */
    public void sendVoiceMail(VoiceMail voiceMail, AsyncCallback<CstaResponsePacket> asyncCallback) {
        MediaAttachment mediaAttachment = voiceMail.getMediaAttachment();
        if (mediaAttachment == null) {
            Logger.warning(getClass(), "VoiceMail does not have attachment to send item.");
            return;
        }
        sendPacket(new VmSendRequestPacket(voiceMail), asyncCallback);
    }

    /**
     * Unlike sendVoiceMail, no attachment check is made before forwarding.
     */
    public void forwardVoiceMail(VoiceMail voiceMail,
                                 AsyncCallback<CstaResponsePacket> asyncCallback) {
        sendPacket(new VmForwardRequestPacket(voiceMail), asyncCallback);
    }

    /**
     * Uploads one chunk of a greeting. Without an attachment it logs, returns and does not call
     * callback.
     */
    public void sendGreeting(Greeting greeting, AsyncCallback<CstaResponsePacket> callback) {
        MediaAttachment mediaAttachment = greeting.getMediaAttachment();
        if (mediaAttachment == null) {
            Logger.warning(getClass(), "Greeting does not have attachment to send item.");
            return;
        }
        // mediaId must parse as an int, or Integer.parseInt throws NumberFormatException before
        // anything is sent.
        final SendGreetingRequestPacket requestPacket =
                new SendGreetingRequestPacket(GreetingType.GREETING,
                        Integer.parseInt(greeting.getMediaId()),
                        mediaAttachment.getTotalChunks());
        requestPacket.setName(greeting.getName());
        // The packet carries the attachment's current chunk number and content along with the
        // total chunk count.
        requestPacket.setChunkNumber(mediaAttachment.getChunkNumber());
        requestPacket.setMediaContent(mediaAttachment.getMediaContent());
        sendPacket(requestPacket, callback);
    }

    /**
     * Only renames: the packet carries the numeric media id and the new name.
     */
    public void updateGreeting(Greeting greeting,
                               AsyncCallback<UpdateGreetingResponsePacket> asyncCallback) {
        final UpdateGreetingRequestPacket request =
                new UpdateGreetingRequestPacket(Integer.parseInt(greeting.getMediaId()));
        request.setName(greeting.getName());
        sendPacket(request, asyncCallback);
    }


    /**
     * Sends id 0 when greeting is null or already active, and otherwise its parsed media id. For
     * example, an inactive greeting with mediaId "12" sends 12, and passing the active one sends
     * 0.
     */
    public void setActiveGreeting(Greeting greeting,
                                  AsyncCallback<SetActiveGreetingResponsePacket> asyncCallback) {
        int id = 0;
        if (greeting != null && !greeting.isActive()) {
            id = Integer.parseInt(greeting.getMediaId());
        }
        SetActiveGreetingRequestPacket request = new SetActiveGreetingRequestPacket(id);
        sendPacket(request, asyncCallback);
    }

    /**
     * The media id must be numeric; isNextChunk selects the following chunk rather than the first.
     */
    public void receiveGreeting(Greeting greeting, boolean isNextChunk,
                                AsyncCallback<ReceiveGreetingResponsePacket> asyncCallback) {
        final ReceiveGreetingRequestPacket request = new ReceiveGreetingRequestPacket(
                Integer.parseInt(greeting.getMediaId()), isNextChunk);
        sendPacket(request, asyncCallback);
    }

    /**
     * The media id is parsed to an int as in the other greeting requests.
     */
    public void deleteGreeting(Greeting greeting,
                               AsyncCallback<DeleteGreetingResponsePacket> asyncCallback) {
        DeleteGreetingRequestPacket request = new DeleteGreetingRequestPacket(Integer.parseInt(greeting.getMediaId()));
        sendPacket(request, asyncCallback);
    }

    /**
     * Profile changes go out as one request built from the given fields.
     */
    public void updateProfile(ProfileUpdateFields profileUpdateFields,
                              AsyncCallback<ProfileUpdateResponsePacket> asyncCallback) {
        sendPacket(new ProfileUpdateRequestPacket(profileUpdateFields), asyncCallback);
    }

    /**
     * Cancels the voicemail download for this id.
     */
    public void cancelVoiceMailDownload(String id,
                                        AsyncCallback<VmCancelDownloadResponsePacket> asyncCallback) {
        sendPacket(new VmCancelDownloadRequestPacket(id), asyncCallback);
    }

    /**
     * Asks for the service list; the reply arrives as a ServiceListResponsePacket.
     */
    public void getServiceList(AsyncCallback<ServiceListResponsePacket> asyncCallback) {
        sendPacket(new ServiceListRequestPacket(), asyncCallback);
    }

    /**
     * Asks for the parked calls; the reply arrives as a ParkCallsListResponsePacket.
     */
    public void getParkedCallsList(AsyncCallback<ParkCallsListResponsePacket> asyncCallback) {
        sendPacket(new ParkCallsListRequestPacket(), asyncCallback);
    }

    /**
     * Every request in this class funnels through here. With no running CstaService the packet is
     * dropped silently and asyncCallback is never invoked, so a caller waiting on it gets no
     * answer.
     */
    public void sendPacket(CstaPacket packet, AsyncCallback asyncCallback) {
        final CstaService cstaService = (CstaService) CstaService.getService();
        if (cstaService != null) {
            cstaService.sendPacket(packet, asyncCallback);
        }
    }

    /**
     * Requests the agent states; the reply is an AgentStateResponsePacket.
     */
    public void getAgentStates(AsyncCallback<AgentStateResponsePacket> asyncCallback) {
        sendPacket(new AgentStateRequestPacket(), asyncCallback);
    }

    /**
     * An empty role list returns without sending or calling asyncCallback; otherwise one packet
     * carries all the roles.
     */
    public void setAgentStates(List<AgentRole> roles, AgentState state,
                               AsyncCallback<SetAgentStateResponsePacket> asyncCallback) {
        if (roles.isEmpty()) {
            return;
        }
        SetAgentStateRequestPacket request = new SetAgentStateRequestPacket(roles, state);
        sendPacket(request, asyncCallback);
    }

    /**
     * Sends the whole user profile as the new preferences.
     */
    public void setUserPreferences(UserProfile userProfile,
                                   AsyncCallback<SetUserPreferencesResponsePacket> asyncCallback) {
        SetUserPreferencesRequestPacket requestPacket =
                new SetUserPreferencesRequestPacket(userProfile);
        sendPacket(requestPacket, asyncCallback);
    }

    /**
     * Reads back the stored preferences through the callback.
     */
    public void getUserPreferences(AsyncCallback<GetUserPreferencesResponsePacket> asyncCallback) {
        GetUserPreferencesRequestPacket requestPacket = new GetUserPreferencesRequestPacket();
        sendPacket(requestPacket, asyncCallback);
    }

    /**
     * Requests an HTTP session; the reply type is left to the callback.
     */
    public void getHttpSession(AsyncCallback asyncCallback) {
        sendPacket(new HttpSessionRequestPacket(), asyncCallback);
    }

    /**
     * Starts recording the call on the given line.
     */
    public void startCallRecord(PhoneLineId lineId,
                                AsyncCallback<StartCallRecordResponsePacket> asyncCallback) {
        sendPacket(new StartCallRecordRequestPacket(lineId), asyncCallback);
    }

    /**
     * Stops recording the call on the given line.
     */
    public void stopCallRecord(PhoneLineId lineId,
                               AsyncCallback<StopCallRecordResponsePacket> asyncCallback) {
        sendPacket(new StopCallRecordRequestPacket(lineId), asyncCallback);
    }

    /**
     * The conference id, audio mixer id and participant list pass into the request unchanged.
     */
    public void createCallConference(String conferenceId, String audioMixerUuid,
                                     List<String> participantsList,
                                     AsyncCallback<CreateCallConferenceResponsePacket> asyncCallback) {
        sendPacket(new CreateCallConferenceRequestPacket(conferenceId, audioMixerUuid,
                participantsList), asyncCallback);
    }

    /**
     * Adds number to the named conference.
     */
    public void joinCallConference(String conferenceId, String number,
                                   AsyncCallback<JoinCallConferenceResponsePacket> asyncCallback) {
        sendPacket(new JoinCallConferenceRequestPacket(conferenceId, number), asyncCallback);
    }

    /**
     * mute and deafened are sent as given for the participant identified by participantUuid.
     */
    public void muteCallConference(boolean mute, boolean deafened, String conferenceId,
                                   String participantUuid,
                                   AsyncCallback<MuteCallConferenceResponsePacket> asyncCallback) {
        sendPacket(new MuteCallConferenceRequestPacket(mute, deafened, conferenceId,
                participantUuid), asyncCallback);
    }

    /**
     * Carries both participantUuid and participantId, along with the mute flags, to remove a
     * participant.
     */
    public void cancelCallConference(boolean mute, boolean deafened, String conferenceId,
                                     String participantUuid, String participantId,
                                     AsyncCallback<CancelCallConferenceParticipantResponsePacket> asyncCallback) {
        sendPacket(new CancelCallConferenceParticipantRequestPacket(mute, deafened, conferenceId,
                participantUuid, participantId), asyncCallback);
    }

    /**
     * Accepting or declining a web chat travels as a MessageAckRequest built from the flag and the
     * room.
     */
    public void webChatAcceptDecline(boolean isAccept, ChatRoom room, AsyncCallback asyncCallback) {
        MessageAckRequest messageAckRequest = new MessageAckRequest(isAccept, room);
        sendPacket(messageAckRequest, asyncCallback);
    }

    /**
     * Disconnecting reuses the MessageAckRequest overload that takes only the room.
     */
    public void webChatDisconnect(ChatRoom room, AsyncCallback asyncCallback) {
        MessageAckRequest messageAckRequest = new MessageAckRequest(room);
        sendPacket(messageAckRequest, asyncCallback);
    }

    /**
     * Asks for the current sessions; the answer is a GetSessionsResponse.
     */
    public void getSessions(AsyncCallback<GetSessionsResponse> asyncCallback) {
        sendPacket(new GetSessionsRequestPacket(), asyncCallback);
    }
}
