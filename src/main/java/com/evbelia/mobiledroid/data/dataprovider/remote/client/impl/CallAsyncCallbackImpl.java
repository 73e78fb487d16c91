/*
 * Turns CSTA call events from the remote communication layer (delivered, established, cleared,
 * held, retrieved, hold, retrieve, park info and failures) into changes on the PhoneLineManager's
 * sessions and their CallInfo objects, then tells the UI through AppContext's observable and
 * RxBus. A delivered event for a person service is first checked against the server's session list
 * by getSessions, and only then handled by onDelivered. The shared state is the PhoneLineManager
 * singleton and the static CallController.currentViewLine. Each session's status (LINE_DELIVERED,
 * LINE_ESTABLISHED, LINE_CLEARED) decides whether a later event for that line is applied, dropped
 * or causes removal. After an active call is established, other lines may be put on hold and the
 * video screen is started or hidden.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.evbelia.janus.model.Callee;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.AppLifecycleListener;
import com.evbelia.mobiledroid.BackgroundHandler;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.CstaService;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.ConnectionClearedEventPacket;
import com.evbelia.mobiledroid.comm.csta.ConnectionId;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.DeliveredEventPacket;
import com.evbelia.mobiledroid.comm.csta.DeviceId;
import com.evbelia.mobiledroid.comm.csta.EstablishedEventPacket;
import com.evbelia.mobiledroid.comm.csta.GetSessionsResponse;
import com.evbelia.mobiledroid.comm.csta.HeldEventPacket;
import com.evbelia.mobiledroid.comm.csta.HoldEventPacket;
import com.evbelia.mobiledroid.comm.csta.RetrieveEventPacket;
import com.evbelia.mobiledroid.comm.csta.RetrievedEventPacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkInfoEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.controller.calls.CallController;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.CallAsyncCallback;
import com.evbelia.mobiledroid.data.receivers.BackgroundScheduledAlarmReceiver;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.model.AssignDeviceType;
import com.evbelia.mobiledroid.model.CallDirection;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManagerHelper;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.mvvm.bus.CallHangupBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.HeldRetrievedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.HoldRetrieveBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.bus.VideoUpdateActiveLineEvent;
import com.evbelia.mobiledroid.mvvm.call.CallUtils;
import com.evbelia.mobiledroid.mvvm.call.HoldCallAsyncCallback;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity;
import com.evbelia.mobiledroid.notification.proxy.PhoneModeProxy;
import com.evbelia.mobiledroid.utils.StringFunctionsKt;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CallAsyncCallbackImpl implements CallAsyncCallback<CstaPacket> {
    private final String TAG = CallAsyncCallbackImpl.class.getSimpleName();
    /**
     * Bound to the main looper so that the toasts in onFailure(CSTAErrorEventPacket) run on the UI
     * thread whatever thread delivered the error. It is created with the instance, so AppContext
     * must already hold its context at construction time.
     */
    private final Handler uiHandler = new Handler(AppContext.getAppContext().getMainLooper());

    private final PhoneCallDataProvider phoneCallDataProvider;
    private final ContactMXDao contactMXDao;

    public CallAsyncCallbackImpl() {
        // Both collaborators are read once from their singletons when the object is built, so
        // RemoteDataProvider and LocalDataProvider must be initialised before this callback is
        // created.
        phoneCallDataProvider = RemoteDataProvider.getInstance().getPhoneCallDataProvider();
        contactMXDao =  LocalDataProvider.getInstance().getContactMXDao();
    }

    /**
     * Looks up a stored contact by the call's contact extension and attaches it only on a match,
     * so an earlier contact is kept when none is found. The group name is always overwritten and
     * can become null when onDeliveredCallGroupName finds neither a party owner nor a service
     * extension.
     */
    private void setDeliveredCallMXContact(DeliveredEventPacket deliveredEventPacket, CallInfo callInfo) {
        ContactMX contactMX = contactMXDao.findByPhone(callInfo.getContactExtension());
        if (contactMX != null) {
            callInfo.setContactMX(contactMX);
        }
        callInfo.setGroupName(onDeliveredCallGroupName(deliveredEventPacket));
    }


    /**
     * For person calls, checks on MX that the delivered call session exists before handling onDelivered.
     * Removes call sessions that MX does not report.
     * @param deliveredEventPacket DeliveredEventPacket
     */
    @Override
    public void onDeliveredCheckSessions(DeliveredEventPacket deliveredEventPacket) {
        Logger.info(TAG, "onDeliveredCheckSessions:" + deliveredEventPacket.getAlertingDevice().getServiceType());
        final ConnectionId deliveredCallId = deliveredEventPacket.getConnectionId();
        DeviceId calledDevice = deliveredEventPacket.getAlertingDevice();
        final String serviceType = calledDevice.getServiceType();
        // Only SERVICE_PERSON alerting devices pay for the extra getSessions round trip; every
        // other service type is handed straight to onDelivered.
        if(serviceType.equals("SERVICE_PERSON")) {
            Logger.info(TAG, "onDelivered.CheckSessions:" + "deliveredCallId=" + deliveredCallId.getCallId());
            AsyncCallback<GetSessionsResponse> getSessionsResponseAsyncCallback = new AsyncCallback<GetSessionsResponse>() {
                @Override
                public void onSuccess(GetSessionsResponse response) {
                    // The server's sessions map is keyed by call id. If the delivered call id is a
                    // key, the event is processed normally. If it is not, the event is dropped and
                    // never creates a line, and every local line whose call id the server does not
                    // report is removed as stale.
                    Map sessionsMap = response.getSessions();
                    if(sessionsMap.containsKey(deliveredCallId.getCallId())) {
                        Logger.info(TAG, "onDelivered.CheckSessions:Exists" );
                        onDelivered(deliveredEventPacket);
                    } else {
                        Logger.info(TAG, "onDelivered.CheckSessions.Skip:" + "deliveredCallId=" + deliveredCallId.getCallId());
                        PhoneLineManager phoneLineManager = PhoneLineManager.getInstance();
                        phoneLineManager.getAllPhoneLines().forEach(phoneLineId -> {
                            if(!sessionsMap.containsKey(phoneLineId.getCallId())) {
                                Logger.info(TAG, "onDelivered.CheckSessions.Remove:" + "phoneLineId=" + phoneLineId);
                                phoneLineManager.removeLine(phoneLineId);
                            }
                        });
                    }
                }

                // On either kind of failure the check is skipped and the event is processed as if
                // the session existed, so a failed lookup never loses a ringing call.
                @Override
                public void onFailure(CSTAErrorEventPacket response) {
                    Logger.error(TAG, "onDelivered.CheckSessions.onFailure:" + response.getErrorMessage());
                    onDelivered(deliveredEventPacket);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Logger.error(TAG, "onDelivered.CheckSessions.onFailure" + throwable.getMessage());
                    onDelivered(deliveredEventPacket);
                }
            };
            // onDelivered is invoked from the callback above rather than here, so for person calls
            // its timing depends on when the provider answers.
            RemoteDataProvider.getInstance().getPhoneCallDataProvider().getSessions(getSessionsResponseAsyncCallback);
        } else {
            onDelivered(deliveredEventPacket);
        }
    }

    @Override
    public void onDelivered(DeliveredEventPacket deliveredEventPacket) {
        Logger.info(getClass(), "onDelivered");
        // When no MainActivity instance exists, settings are loaded first so that the session user
        // read on the next line is populated.
        if(MainActivity.getInstance() == null) {
            UserSettings.getInstance().loadSettings();
        }
        String myExtension = UserSettings.getInstance().getSessionUser().getExtensionNumber();
        PhoneLineManager phoneLineManager = PhoneLineManager.getInstance();
        PhoneLineSession targetPhoneLineSession;

        final DeviceId calledDeviceId = deliveredEventPacket.getCalledDevice();
        final DeviceId callingDeviceId = deliveredEventPacket.getCallingDevice();
        final DeviceId alertingDeviceId = deliveredEventPacket.getAlertingDevice();
        final PhoneLineId deliveredPhoneLineId = deliveredEventPacket.getConnectionId().toPhoneLineId();

        // The direction is outgoing only when the calling device is the user's own extension. For
        // example, with own extension 201 a calling device of 201 gives OUTGOING_CALL, while 305
        // gives INCOMING_CALL.
        CallDirection callDirectionObj = CallDirection.INCOMING_CALL;
        if(callingDeviceId.getDeviceId().equals(myExtension)) {
            callDirectionObj = CallDirection.OUTGOING_CALL;
        }
        Logger.info(getClass(), "onDelivered:" + deliveredPhoneLineId);
        targetPhoneLineSession = PhoneLineManager.getInstance().getPhoneLine(deliveredPhoneLineId);
        // With no session under the delivered id, a placeholder line made by
        // PhoneLineId.createEmpty for the called extension is looked for. If it exists, it is
        // re-keyed to the delivered id, so its session and CallInfo carry on under the new call
        // id.
        if (targetPhoneLineSession == null) {
            String calledDeviceExtension = calledDeviceId.getDeviceId();
            PhoneLineId emptyPhoneLineId = PhoneLineId.createEmpty(calledDeviceExtension);
            if(phoneLineManager.isLineExist(emptyPhoneLineId)
                    && emptyPhoneLineId.getExtension().equals(calledDeviceExtension)) {
                // The called extension is copied onto the delivered id before the re-key, so the
                // rebound line keeps the extension the placeholder was stored under.
                deliveredPhoneLineId.setExtension(calledDeviceExtension); //update old call session to new callId
                phoneLineManager.updatePhoneLine(emptyPhoneLineId, deliveredPhoneLineId);
                targetPhoneLineSession = phoneLineManager.getPhoneLine(deliveredPhoneLineId);
                Logger.info(TAG, "onDelivered:found empty session " + targetPhoneLineSession);
            } else {
                Logger.info(TAG, "onDelivered:" + deliveredPhoneLineId);
            }
        } else {
            Logger.info(TAG, "onDelivered:found existing session " + targetPhoneLineSession);
        }

        //if session is not in delivered status and its call is not active, remove it
        if(targetPhoneLineSession != null
                && targetPhoneLineSession.getPhoneLineStatus() != PhoneLineSession.PhoneLineStatus.LINE_DELIVERED
                && !targetPhoneLineSession.getCallInfo().isActive()) {
            // The event is consumed without recreating anything. A temporary LINE_CLEARED session
            // left by onEstablished or onCleared for this id is also removed here, provided its
            // CallInfo is not active.
            Logger.info(TAG, "onDelivered: Remove session due incorrect event " + deliveredPhoneLineId);
            phoneLineManager.removeLine(deliveredPhoneLineId);
            return;
        }

        CallInfo callInfo;
        // A fresh CallInfo takes its direction from this event. An existing session keeps its
        // stored direction, which is compared with this event's direction further down.
        if(targetPhoneLineSession == null) {
            callInfo = new CallInfo(false);
            callInfo.setPhoneLineId(deliveredPhoneLineId);
            callInfo.setCallDirection(callDirectionObj);
        } else {
            callInfo = targetPhoneLineSession.getCallInfo();
            callInfo.setPhoneLineId(targetPhoneLineSession.getPhoneLineId());
        }

        /**
         * Set conference information on data call
         */
        if(callInfo.hasConferencePrefix(callingDeviceId.getDeviceId())){
            // Conference data comes from up to three sources in turn: a conference prefix on the
            // calling device, an existing session that already has a conference id, and a
            // SERVICE_CONFERENCE alerting device. A later source overwrites the access id set by
            // an earlier one.
            String accessId = StringFunctionsKt.extractConferenceId(callingDeviceId.getDeviceId());
            if(accessId != null) {
                Logger.info(TAG, "Conference access is: " +  accessId);
                callInfo.setConference(true);
                callInfo.setAccessId(accessId);
            } else {
                Logger.info(TAG, "Conference accessId hasn't been extracted successfully");
            }
        } else if(targetPhoneLineSession != null && targetPhoneLineSession.getConferenceId() != null){
            // Unlike the first branch, the access id is assigned even if extraction returns null;
            // the fallback below then derives it from the call's extension.
            String accessId = StringFunctionsKt.extractConferenceId(alertingDeviceId.getDeviceId());
            callInfo.setConference(true);
            callInfo.setAccessId(accessId);
        }
        if(alertingDeviceId.getServiceType().equals("SERVICE_CONFERENCE")) {
            String accessId = StringFunctionsKt.extractConferenceId(alertingDeviceId.getDeviceId());
            if(accessId != null) {
                Logger.info(TAG, "Conference access is: " +  accessId);
                callInfo.setConference(true);
                callInfo.setAccessId(accessId);
            }
        }
        // Last fallback: a call already flagged as a conference but still without an access id
        // gets one extracted from its own extension.
        if(callInfo.isConference()
                && callInfo.getAccessId() == null) {
            callInfo.setAccessId(StringFunctionsKt.extractConferenceId(callInfo.getExtension()));
        }

        // A direction mismatch only refreshes the contact, name and park flag, then returns before
        // the line id, extension or session status is touched. For example, a stored OUTGOING_CALL
        // session receiving an event whose calling device is 305, with own extension 201, computes
        // INCOMING_CALL and takes this branch.
        if(targetPhoneLineSession != null
                && callDirectionObj != targetPhoneLineSession.getCallInfo().getCallDirection()
        ) {
            callInfo.setContactExtension(alertingDeviceId.getDeviceId());
            callInfo.setUserName(deliveredEventPacket.getAlertingDisplayName());
            if(alertingDeviceId.getServiceType().equals("SERVICE_PARK")) {
                callInfo.setOnPark(true);
                callInfo.setOnSpeaker(false);
                Logger.info(TAG, "onDelivered: SERVICE_PARK");
            } else {
                callInfo.setOnPark(false);
            }
            setDeliveredCallMXContact(deliveredEventPacket, callInfo);

            AppContext.getObservable().notifyControllers(ControllerObservable.Message.UPDATE_ACTIVE_CALL_INFO, callInfo);
            Logger.info(TAG, "onDelivered: Update CallInfo and Skip, existing session with different directions " + "!"
                    + deliveredPhoneLineId);
            return;
        }

        // By this point the CallInfo direction always equals callDirectionObj: a new CallInfo was
        // given it, and an existing session with any other direction returned above.
        if(callInfo.getCallDirection() == CallDirection.INCOMING_CALL) {
            // For an incoming call the remote party is the calling device, and its extension is
            // written into both the phone line id and the CallInfo.
            String contactExtension = callingDeviceId.getDeviceId();
            callInfo.getPhoneLineId().setExtension(contactExtension);
            callInfo.setExtension(contactExtension);
            callInfo.setUserName(deliveredEventPacket.getCallingDisplayName());
            setDeliveredCallMXContact(deliveredEventPacket, callInfo);
        } else {
            // For an outgoing call the called device is preferred as the extension, with the
            // alerting device as the fallback when the called id is empty.
            if(StringUtils.isNotEmpty(calledDeviceId.getDeviceId())) {
                callInfo.setExtension(calledDeviceId.getDeviceId());
            } else {
                callInfo.setExtension(alertingDeviceId.getDeviceId());
            }
            callInfo.setUserName(deliveredEventPacket.getAlertingDisplayName());
            String contactExtension = alertingDeviceId.getDeviceId();
            // The alerting service type selects voicemail, park or a normal call. A parked call
            // with an existing session keeps that session's earlier extension instead of the park
            // device's.
            if(alertingDeviceId.getServiceType().equals("SERVICE_VM")) {
                callInfo.setVM(true);
                callInfo.setOnPark(false);
                Logger.info(getClass(), "onDelivered: SERVICE_VM");
            } else if(alertingDeviceId.getServiceType().equals("SERVICE_PARK")) {
                callInfo.setVM(false);
                callInfo.setOnPark(true);
                callInfo.setOnSpeaker(false);
                if(targetPhoneLineSession != null) {
                    callInfo.setExtension(targetPhoneLineSession.getCallInfo().getExtension());
                }
                Logger.info(TAG, "onDelivered: SERVICE_PARK");
            } else {
                // The contact extension is set only when the call was answered somewhere other
                // than the dialled device. For example, called 305 with alerting 410 gives contact
                // 410, while 305 with 305 leaves it unchanged.
                if(!calledDeviceId.getDeviceId().equals(alertingDeviceId.getDeviceId())) {
                    callInfo.setContactExtension(contactExtension);
                }
                callInfo.setVM(false);
                callInfo.setOnPark(false);
            }

            //alerting party is the session user itself: recipient not found
            if(UserSettings.getInstance().getSessionUser().getDisplayName().equals(deliveredEventPacket.getAlertingDisplayName())) {
                // Because the alerting name matched the session user, this fixed label replaces it
                // and the extension reverts to the dialled device.
                callInfo.setUserName("Recipient not found");
                callInfo.setExtension(calledDeviceId.getDeviceId());
            }

            // An extension of "0" is replaced by the called device id, so the displayed number is
            // the one that was dialled.
            if(callInfo.getExtension().equals("0")) {
                callInfo.setExtension(calledDeviceId.getDeviceId());
            }

            // The contact lookup, the external number lookup and the final name formatting run
            // only after the extension and contact extension have settled, so all three see the
            // final values.
            setDeliveredCallMXContact(deliveredEventPacket, callInfo);

            callInfo.lookupExternalNumber();
            callInfo.setUserName(callInfo.formatSessionUserName());
        }

        // An existing session only has its line id's extension synced to the CallInfo; no
        // controller notification is sent on this path.
        if(targetPhoneLineSession != null) {
            targetPhoneLineSession.getPhoneLineId().setExtension(callInfo.getExtension());
            Logger.info(TAG, "onDelivered: notifyControllers PHONE_LINES_MODIFIED" + ";phoneLineId=" + targetPhoneLineSession.getPhoneLineId() + ";callInfo=" + targetPhoneLineSession.getCallInfo());
        } else {
            // createPhoneLineSession adds a line only for non-outgoing directions, so an outgoing
            // call with no earlier session gets no line here, while UPDATE_ACTIVE_CALL_INFO is
            // still sent.
            createPhoneLineSession(callInfo);
            Logger.info(TAG, "onDelivered: notifyControllers UPDATE_ACTIVE_CALL_INFO" + ", callInfo=" + callInfo);
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.UPDATE_ACTIVE_CALL_INFO, callInfo);

            // In the background, CALL_DELIVERED is never sent. The call only goes on to the UI
            // launch below if the line has access and the CSTA connection is up.
            if (AppLifecycleListener.Companion.isInBackground()) {
                Logger.info(TAG, "onDelivered: isInBackground=true");
                //Do not deliver call on background, if line does not have active access
                if (!phoneLineManager.isAccessAvailable(deliveredPhoneLineId)) {
                    Logger.info(TAG, "onDelivered: SKIP CALL_DELIVERED FOR AUTO-RESTORE_: "
                            + deliveredPhoneLineId);
                    return;
                }
                CstaService communicationService = RemoteDataProvider.getInstance().getCommunicationManager().getCommunicationService();
                //Do not deliver call on background, if communicationService is not connected
                if (communicationService == null || !communicationService.isConnected()) {
                    Logger.info(TAG, "onDelivered: communicationService not connected");
                    return;
                }
            } else {
                Logger.info(getClass(), "onDelivered: isInBackground=false");
                //Do not deliver call, if it is an outgoing call from another client
                if (callDirectionObj == CallDirection.OUTGOING_CALL && !callInfo.isActive()) {
                    Logger.info(TAG, "onDelivered: Skip call delivered due call from another client: " + deliveredPhoneLineId);
                    if (MainActivity.getInstance() != null
                            && AppContext.isAppIsInBackground(MainActivity.getInstance())) {
                        Logger.info(TAG, "onDelivered: moveToBackground" + deliveredPhoneLineId);
                        BackgroundHandler.getInstance().moveToBackground();
                    }

                    return;
                }

                //Do not deliver call, if its call session is in CLEARED status.
                final PhoneLineSession phoneLineSession = phoneLineManager.getPhoneLine(deliveredPhoneLineId);
                if (phoneLineSession != null) {
                    PhoneLineSession.PhoneLineStatus phoneLineStatus = phoneLineSession.getPhoneLineStatus();
                    if (phoneLineStatus == PhoneLineSession.PhoneLineStatus.LINE_CLEARED) {
                        Logger.info(getClass(), "onDelivered: SKIP CALL_DELIVERED FOR AUTO-RESTORE, "
                                + "phoneLineId=" + deliveredPhoneLineId
                        );
                        return;
                    }

                }

                CstaService communicationService = RemoteDataProvider.getInstance().getCommunicationManager().getCommunicationService();
                //Do not deliver call, if communicationService is not connected
                if (communicationService == null || !communicationService.isConnected()) {
                    Logger.info(TAG, "onDelivered: communicationService not connected");
                    return;
                }

                // This is sent only in the foreground and only after the direction, cleared-status
                // and connection checks have all passed.
                AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_DELIVERED, callInfo);

                Logger.info(getClass(), "onDelivered: notifyControllers CALL_DELIVERED" + ", phoneLineId=" + deliveredPhoneLineId);
            }


            try {
                // The call UI is launched only for a line that is not already active and is
                // actually registered, so a line that createPhoneLineSession declined to add is
                // skipped. Any exception is logged so that a UI failure does not escape the event
                // handler.
                if (!phoneLineManager.isLineActive(deliveredPhoneLineId)) {
                    Logger.info(getClass(), "onDelivered:launchCallUI");
                    if (phoneLineManager.isLineExist(deliveredPhoneLineId)) {
                        CallUtils.launchCallUI(deliveredPhoneLineId, AppLifecycleListener.Companion.isInBackground());
                    } else {
                        Logger.info(TAG, "onDelivered: phone line not exists, cancel launchCallUI, phoneLineId=" + deliveredPhoneLineId);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "onDelivered: Exception on launchCallUI ", e);
            }
        }
    }

    @Override
    public void onEstablished(EstablishedEventPacket establishedEventPacket) {
        Logger.info(getClass(), "onEstablished");
        String myExtension = UserSettings.getInstance().getSessionUser().getExtensionNumber();
        PhoneLineManager phoneLineManager = PhoneLineManager.getInstance();
        PhoneLineSession targetPhoneLineSession;

        DeviceId calledDeviceId = establishedEventPacket.getCalledDevice();
        DeviceId callingDeviceId = establishedEventPacket.getCallingDevice();
        DeviceId answeringDeviceId = establishedEventPacket.getAnsweringDevice();
        PhoneLineId establishedPhoneLineId = establishedEventPacket.getEstablishedConnectionId().toPhoneLineId();

        // Looks up the session under the established connection's id; what happens next depends on
        // whether it exists, its status and whether its CallInfo is active.
        targetPhoneLineSession = PhoneLineManager.getInstance().getPhoneLine(establishedPhoneLineId);
        Logger.info(getClass(), "onEstablished:phoneLineId=" + establishedPhoneLineId);
        Logger.debug(getClass(), "onEstablished:targetPhoneLineSession=" + targetPhoneLineSession);

        //No session for this call: add a temporary one in CLEARED status for call monitoring
        if (targetPhoneLineSession == null) {
            Logger.info(TAG, "onEstablished: Create a temporary session for call monitoring");
            CallInfo callInfo = new CallInfo(false);
            // The temporary session is OUTGOING_CALL and LINE_CLEARED, so a later delivered or
            // established event for this id removes it instead of treating it as a live call.
            // Returning here also skips the hold and video steps.
            PhoneLineSession phoneLineSession = new PhoneLineSession(callInfo, CallDirection.OUTGOING_CALL);
            phoneLineSession.setPhoneLineStatus(PhoneLineSession.PhoneLineStatus.LINE_CLEARED);
            phoneLineManager.addLine(phoneLineSession, establishedPhoneLineId);
            Logger.info(TAG, "onEstablished: added phoneLineSession=" + phoneLineSession);
            return;
        }

        // cancelAlarm runs before removal and parses the call id as an int; it throws
        // NumberFormatException for a non-numeric id, and in that case removeLine is not reached.
        if (targetPhoneLineSession.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_CLEARED) {
            Logger.info(TAG, "onEstablished: " + "Remove session due incorrect event " + establishedPhoneLineId);
            cancelAlarm(establishedPhoneLineId);
            PhoneLineManager.getInstance().removeLine(establishedPhoneLineId);
            return;
        } else if(!targetPhoneLineSession.getCallInfo().isActive()) {
            Logger.info(TAG, "onEstablished: " + "Remove session due is not active " + establishedPhoneLineId);
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.CLOSE_CALL_SCREEN);
            cancelAlarm(establishedPhoneLineId);
            PhoneLineManager.getInstance().removeLine(establishedPhoneLineId);
            CallUtils.dismissIncomingCallNotificationAndMuteRinger(establishedPhoneLineId);
            return;
        } else {
            // Only a session that is neither cleared nor inactive reaches LINE_ESTABLISHED.
            targetPhoneLineSession.setPhoneLineStatus(PhoneLineSession.PhoneLineStatus.LINE_ESTABLISHED);
            Logger.info(TAG, "onEstablished: " + "session set Established " +  targetPhoneLineSession);
        }

        CallInfo callInfo = targetPhoneLineSession.getCallInfo();
        // If the calling device owns the established connection, this side placed the call, so
        // only the speaker state is restored before CALL_PICKUP.
        if (callingDeviceId.getDeviceId().equals(establishedEventPacket.getEstablishedConnectionId().getDeviceId())) {
            if (callInfo != null) {
                restoreMediaState(callInfo);
            }
            Logger.info(getClass(), "onEstablished: notifyControllers OUTGOING_CALL_PICKUP" + ", phoneLineId=" + targetPhoneLineSession.getPhoneLineId());
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_PICKUP, targetPhoneLineSession.getPhoneLineId());
        } else {
            // update the CallInfo held by the established session
            if (callInfo != null) {
                Logger.info(getClass(), "onEstablished: Update CallInfo:" + targetPhoneLineSession.getPhoneLineId());

                String contactExtension;
                // The other party is chosen by who answered. For example, with own extension 201,
                // a call from 305 answered by 201 yields contact 305, while one answered by 410
                // yields 410.
                if (answeringDeviceId.getDeviceId().equals(myExtension)) {
                    contactExtension = callingDeviceId.getDeviceId();
                } else {
                    contactExtension = answeringDeviceId.getDeviceId();
                }

                ContactMX contactMX = contactMXDao.findByPhone(contactExtension);
                if(contactMX != null) {
                    callInfo.setContactMX(contactMX);
                }
                callInfo.setContactExtension(contactExtension);
                callInfo.setUserName(establishedEventPacket.getCallingDisplayName());
                callInfo.setOnPark(false);

                restoreMediaState(callInfo);

                // The raw calling display name set above is reformatted here, after the contact
                // and media state are updated.
                callInfo.setUserName(callInfo.formatSessionUserName());
                Logger.info(getClass(), "onEstablished: notifyControllers UPDATE_ACTIVE_CALL_INFO" + ", callInfo=" + callInfo);
                AppContext.getObservable().notifyControllers(ControllerObservable.Message.UPDATE_ACTIVE_CALL_INFO, callInfo);
                AppContext.getObservable().notifyControllers(ControllerObservable.Message.PHONE_LINES_MODIFIED, callInfo);
            }

            Logger.info(getClass(), "onEstablished: notifyControllers INCOMING_CALL_PICKUP" + ", phoneLineId=" + targetPhoneLineSession.getPhoneLineId());
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_PICKUP, targetPhoneLineSession.getPhoneLineId());
        }
        // The extension is read after the updates above, and other lines are put on hold before
        // the video decision is made.
        String extension = targetPhoneLineSession.getCallInfo().getExtension();
        holdActiveLinesOnEstablished(targetPhoneLineSession.getPhoneLineId());
        if (extension != null) {
            // The global call id is passed only when present; otherwise null is passed and the
            // session is found by extension alone.
            tryStartVideoCallActivity(extension, (establishedPhoneLineId != null
                    && establishedPhoneLineId.getGlobalCallId() != null)
                    ? establishedPhoneLineId.getGlobalCallId() : null);
        }
    }

    @Override
    public void onCleared(ConnectionClearedEventPacket connectionClearedEventPacket) {
        Logger.info(getClass(), "onCleared");
        PhoneLineId phoneLineId = connectionClearedEventPacket.getConnectionId().toPhoneLineId();
        Logger.info(getClass(), "onCleared: (Service)CALL_HANGUP event, phoneLineId=" + phoneLineId);
        // With no line on screen, HangupTask starts after 1 s on its own Timer, and that Timer
        // cancels itself once the task ends, which takes about four more seconds. The alarm is
        // cancelled only in this branch.
        if (CallController.currentViewLine == null) {
            Logger.info(getClass(), "onCleared: Call controller current view line is NULL");
            final Timer timer = new Timer();
            final HangupTask hangupTask = new HangupTask(phoneLineId);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        hangupTask.run();
                    } finally {
                        timer.cancel();
                    }
                }
            }, 1000L);
            cancelAlarm(phoneLineId);
        }

        PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(phoneLineId);
        if(phoneLineSession != null) {
            // A session that is already LINE_CLEARED is ignored, so a repeated clear event does
            // not repeat the removal or the notifications.
            if(phoneLineSession.getPhoneLineStatus() == PhoneLineSession.PhoneLineStatus.LINE_CLEARED) {
                return;
            }

            // The status is set to LINE_CLEARED before delegating, so any reader of the session
            // sees it cleared before onCleared(PhoneLineId) removes the line.
            phoneLineSession.setPhoneLineStatus(PhoneLineSession.PhoneLineStatus.LINE_CLEARED);

            // stop ringtone when incoming call and CLEARED come
            CallUtils.dismissIncomingCallNotificationAndMuteRinger(phoneLineId);

            onCleared(phoneLineId);
        } else {
            // An unknown line gets a temporary LINE_CLEARED session, so a delivered or established
            // event that arrives later for the same id is dropped or removed instead of ringing.
            Logger.info(getClass(), "onCleared: " + phoneLineId + " not found, create temporary.");
            CallInfo callInfo = new CallInfo(false);
            PhoneLineSession tempPhoneLineSession = new PhoneLineSession(callInfo, CallDirection.OUTGOING_CALL);
            tempPhoneLineSession.setPhoneLineStatus(PhoneLineSession.PhoneLineStatus.LINE_CLEARED);

            PhoneLineManager.getInstance().addLine(tempPhoneLineSession, phoneLineId);
            CallUtils.dismissIncomingCallNotificationAndMuteRinger(phoneLineId);
        }
    }

    @Override
    public void onCleared(PhoneLineId phoneLineId) {
        Logger.info(getClass(), "onCleared");
        // For a registered line: remove it, release the display and, in remote mode, switch call
        // handling back to "remote". If any line remains, it becomes the current view line and
        // PHONE_LINES_MODIFIED is sent.
        if (PhoneLineManager.getInstance().isLineExist(phoneLineId)) {
            PhoneLineManager.getInstance().removeLine(phoneLineId);
            Logger.info(getClass(), "onCleared.(Local)CALL_HANGUP event for " + phoneLineId);
            AppContext.releaseDisplay();

            if (UserSettings.getInstance().isUseRemoteMode()) {
                // The callback is empty, so the result of the mode switch is ignored and a failure
                // leaves the mode as it was.
                AsyncCallback callback = new AsyncCallback() {
                    @Override
                    public void onSuccess(Object response) {}
                    @Override
                    public void onFailure(CSTAErrorEventPacket response) {}
                    @Override
                    public void onFailure(Throwable throwable) {}
                };
                phoneCallDataProvider.switchCallHandlingMode("remote", callback);
            }

            PhoneLineId lastPhoneLineId = PhoneLineManager.getInstance().getLastPhoneLine();
            // When no line remains, currentViewLine is left unchanged and no PHONE_LINES_MODIFIED
            // is sent.
            if (lastPhoneLineId != null) {
                CallController.currentViewLine = lastPhoneLineId;
                AppContext.getObservable().notifyControllers(
                        ControllerObservable.Message.PHONE_LINES_MODIFIED);
            }
        } else if(PhoneLineManager.getInstance().getPhoneLine(phoneLineId) == null) {
            // A line that was never registered still gets CALL_HANGUP, both through the observable
            // and on RxBus.
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_HANGUP, phoneLineId);
            CallHangupBusEvent event = new CallHangupBusEvent(phoneLineId);
            RxBus.send(event);
        }
    }

    @Override
    public void onHeld(HeldEventPacket heldEventPacket) {
        Logger.info(getClass(), "onHeld");
        // Sets the local hold flag on the session's CallInfo and prefers the session's own
        // PhoneLineId object, which may carry the extension set in onDelivered. An unknown line is
        // still announced, using the id from the packet.
        PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(heldEventPacket
                .getHeldConnectionId().toPhoneLineId());
        Logger.info(getClass(), "onHeld: session=" + phoneLineSession);

        PhoneLineId phoneLineId;
        if(phoneLineSession != null) {
            phoneLineId = phoneLineSession.getPhoneLineId();

            CallInfo callInfo = phoneLineSession.getCallInfo();
            callInfo.setOnHold(true);
        } else {
            phoneLineId = heldEventPacket.getHeldConnectionId().toPhoneLineId();
        }

        Logger.info(getClass(), "onHeld: phoneLineId=" + phoneLineId);

        Logger.info(getClass(), "onHeld: notifyControllers CALL_HELD" + ", phoneLineId=" + phoneLineId);
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_HELD, phoneLineId);
        HeldRetrievedBusEvent event = new HeldRetrievedBusEvent(true, phoneLineId);
        RxBus.send(event);
    }

    @Override
    public void onRetrieved(RetrievedEventPacket retrievedEventPacket) {
        Logger.info(getClass(), "onRetrieved");
        // Mirrors onHeld: it clears the hold flag, then sends CALL_RETRIEVED and a
        // HeldRetrievedBusEvent with false.
        PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(retrievedEventPacket.
                getRetrievedConnectionId().toPhoneLineId());

        Logger.info(getClass(), "onRetrieved: session=" + phoneLineSession);

        PhoneLineId phoneLineId;
        if(phoneLineSession != null) {
            phoneLineId = phoneLineSession.getPhoneLineId();

            CallInfo callInfo = phoneLineSession.getCallInfo();
            callInfo.setOnHold(false);
        }else {
            phoneLineId = retrievedEventPacket.getRetrievedConnectionId().toPhoneLineId();
        }

        Logger.info(getClass(), "onRetrieved: phoneLineId=" + phoneLineId);
        Logger.info(getClass(), "onRetrieved: notifyControllers CALL_RETRIEVED" + ", phoneLineId=" + phoneLineId);
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_RETRIEVED, phoneLineId);
        HeldRetrievedBusEvent event = new HeldRetrievedBusEvent(false, phoneLineId);
        RxBus.send(event);
    }

    @Override
    public void onHold(HoldEventPacket heldEventPacket) {
        Logger.info(getClass(), "onHold");
        // Unlike onHeld, this sets the remote-hold flag and notifies only through RxBus, not the
        // controller observable.
        PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(heldEventPacket
                .getHoldConnectionId().toPhoneLineId());
        Logger.info(getClass(), "onHold: session=" + phoneLineSession);

        PhoneLineId phoneLineId;
        if(phoneLineSession != null) {
            phoneLineId = phoneLineSession.getPhoneLineId();
            CallInfo callInfo = phoneLineSession.getCallInfo();
            callInfo.setOnRemoteHold(true);
        } else {
            phoneLineId = heldEventPacket.getHoldConnectionId().toPhoneLineId();
        }
        Logger.info(getClass(), "onHold: phoneLineId=" + phoneLineId);

        Logger.info(getClass(), "onHold: notifyControllers HoldRetrieveBusEvent" + ", phoneLineId=" + phoneLineId);
        HoldRetrieveBusEvent event = new HoldRetrieveBusEvent(true, phoneLineId);
        RxBus.send(event);
    }

    @Override
    public void onRetrieve(RetrieveEventPacket retrieveEventPacket) {
        // Mirrors onHold by clearing the remote-hold flag and sending a HoldRetrieveBusEvent with
        // false.
        PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(retrieveEventPacket.
                getRetrieveConnectionId().toPhoneLineId());

        Logger.info(getClass(), "onRetrieve: session=" + phoneLineSession);

        PhoneLineId phoneLineId;
        if(phoneLineSession != null) {
            phoneLineId = phoneLineSession.getPhoneLineId();
            CallInfo callInfo = phoneLineSession.getCallInfo();
            callInfo.setOnRemoteHold(false);
        } else {
            phoneLineId = retrieveEventPacket.getRetrieveConnectionId().toPhoneLineId();
        }
        Logger.info(getClass(), "onRetrieve: phoneLineId=" + phoneLineId);

        Logger.info(getClass(), "onRetrieve: notifyControllers HoldRetrieveBusEvent" + ", phoneLineId=" + phoneLineId);
        HoldRetrieveBusEvent event = new HoldRetrieveBusEvent(false, phoneLineId);
        RxBus.send(event);
    }

    @Override
    public void onParkInfo(ParkInfoEventPacket parkInfoEventPacket) {
        // The park id is formatted into the localized call_parked string and sent to the
        // controllers as an external message.
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.EXTERNAL_MESSAGE, AppContext.getAppContext().getString(R.string.call_parked, parkInfoEventPacket.getParkId()));
    }

    @Override
    public void onFailure(CSTAErrorEventPacket errorEventPacket) {
        Logger.error(getClass().getName(), "onFailure. Error message:%s", errorEventPacket.getErrorMessage());

        // All UI work is posted to the main thread. One specific error text gets a longer
        // explanation; any other error shows the server's message as is. In both cases CALL_HANGUP
        // follows, with no line id.
        uiHandler.post(() -> {
            if (errorEventPacket.getErrorMessage().equals("Device Bind Failed - Invalid Device ID")) {
                Toast.makeText(AppContext.getAppContext(),
                        "Device Bind Failed - Invalid Device ID\nSIP Softphone failed to register on MX.\nPlease verify that your PIN in correct.",
                        Toast.LENGTH_LONG
                ).show();
            } else {
                Toast.makeText(AppContext.getAppContext(),
                        errorEventPacket.getErrorMessage(),
                        Toast.LENGTH_LONG
                ).show();
            }
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_HANGUP);
        });
    }

    @Override
    public void onFailure(Throwable throwable) {
        // On a transport failure, all lines are dropped only when none is active, so a call in
        // progress survives. The phone mode notification is sent either way.
        if (!PhoneLineManager.getInstance().hasAnyActiveLine()) {
            PhoneLineManager.getInstance().removeAllLines();
        }

        Logger.warning(getClass().getName(), "onFailure(Throwable caught)", throwable);
        new PhoneModeProxy(false).performNotification();
    }

    /**
     * Runs on the Timer thread started by onCleared and re-marks the line LINE_CLEARED once a
     * second, four times.
     */
    class HangupTask extends TimerTask {
        private final PhoneLineId phoneLineId;

        public HangupTask(PhoneLineId phoneLineId) {
            this.phoneLineId = phoneLineId;
        }

        @Override
        public void run() {
            for (int index = 0; index < 4; index++) {
                // The session is looked up again on every pass, so a line re-added under the same
                // id during the window is also marked cleared.
                PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(phoneLineId);
                if (phoneLineSession != null) {
                    phoneLineSession.setPhoneLineStatus(PhoneLineSession.PhoneLineStatus.LINE_CLEARED);
                }

                try {
                    // An interrupt only prints a stack trace; the loop continues, so the task
                    // always makes all four passes.
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSuccess(Object response) {
    }

    private void tryStartVideoCallActivity(String extension, String globalCallId) {
        Logger.info(getClass(), "tryStartVideoCallActivity:extension=" + extension);
        // The session is found by extension and, when given, global call id. Conference, voicemail
        // and parked calls are forced to hidden video, with no local video and recording
        // unavailable.
        PhoneLineSession phoneLineSession = PhoneLineManagerHelper.getPhoneLineSessionByExtension(extension, globalCallId);
        if(phoneLineSession != null) {
            CallInfo currentCallInfo = phoneLineSession.getCallInfo();
            if(currentCallInfo.isConference()
                    || currentCallInfo.isVM()
                    || currentCallInfo.isOnPark()) {
                currentCallInfo.setHideVideo(true);
                currentCallInfo.setLocalVideo(false);
                currentCallInfo.setCallRecordAvailable(false);
                Logger.info(getClass(),
                        "tryStartVideoCallActivity.HideVideoCallActivity because is conference or VM:" + currentCallInfo);
            }
            // Video is hidden when it is disabled or when neither side sends video; an empty
            // Callee is then broadcast on RxBus. For example, a call with local video off but
            // remote video on still starts VideoCallActivity.
            if(currentCallInfo.isHideVideo()
                    || !(currentCallInfo.isLocalVideo() || currentCallInfo.isRemoteVideo())) {
                VideoUpdateActiveLineEvent event = new VideoUpdateActiveLineEvent(new Callee());
                RxBus.send(event);
                Logger.info(getClass(),
                        "tryStartVideoCallActivity.HideVideoCallActivity or skip start VideoCallActivityIntent:" + currentCallInfo);
            } else {
                Logger.info(getClass(), "tryStartVideoCallActivity.VideoCallActivityIntent:" + currentCallInfo);
                Callee callee = new Callee();
                callee.setExtension(currentCallInfo.getExtension());
                callee.setContactName(currentCallInfo.getUserName());
                callee.setEnableVideo(true);
                callee.setHasRemoteVideo(currentCallInfo.isRemoteVideo());
                // The flag is set on VideoCallActivity before start, and the callee's remote-video
                // flag and the local-video argument both come from the session's CallInfo.
                VideoCallActivity.setOnNewIntentOnPause(true);
                VideoCallActivity.start(AppContext.getAppContext(), callee, currentCallInfo.isLocalVideo(), false);

            }
        } else {
            Logger.info(getClass(), "tryStartVideoCallActivity session is null");
            Logger.info(getClass(),
                    "tryStartVideoCallActivity.HideVideoCallActivity or skip start VideoCallActivityIntent:");
            VideoUpdateActiveLineEvent event = new VideoUpdateActiveLineEvent(new Callee());
            RxBus.send(event);
        }
    }

    public String onDeliveredCallGroupName(DeliveredEventPacket deliveredEventPacket) {
        final DeviceId callingDeviceId = deliveredEventPacket.getCallingDevice();
        // A calling party with an owner yields a group extracted from the party's display name.
        // Otherwise, a packet with a service extension yields the alerting display name; if
        // neither applies, the result is null.
        if (callingDeviceId.getParty() != null
                && callingDeviceId.getParty().getOwner() != null) {
            String groupName = callingDeviceId.getParty().getDisp();
            // extract the call group from the party display name
            return StringFunctionsKt.extractCallGroup(groupName);
        } else {
            if (deliveredEventPacket.getServiceExtension() != null) {
                return deliveredEventPacket.getAlertingDisplayName();
            }
        }
        return null;
    }

    private void restoreMediaState(CallInfo callInfo) {
        // The speaker is changed only when its current state differs from the state recorded on
        // the call, so a matching state is left untouched.
        MediaService mediaService = (MediaService) SystemServiceWrapper.getService("com.evbelia.MediaService");
        if (mediaService.isSpeakerphoneOn() != callInfo.isOnSpeaker()) {
            Logger.info(getClass(), "onRetrieved: restore speaker state-->" + callInfo.isOnSpeaker());
            mediaService.setSpeakerphoneOn(callInfo);
        }
    }

    private void holdActiveLinesOnEstablished(PhoneLineId triggerId) {
        final AssignDeviceType deviceType = RemoteDataProvider.getInstance().getCommunicationManager().getAssignDeviceType();
        // Only the DEVICE assignment type holds lines here. If another line is active, only that
        // line is held on the server. If the established line is itself active and more than one
        // session exists, holdOthers holds the rest.
        if (deviceType == AssignDeviceType.DEVICE) {
            PhoneLineId phoneLineId = PhoneLineManager.getInstance().getActiveLine();
            if (phoneLineId != null
                    && !phoneLineId.equals(triggerId)) {
                Logger.info(getClass(), "OnEstablished: Get line to hold:" + phoneLineId);
                Logger.info(getClass(), "OnEstablished: Session to hold:" + triggerId);
                //Hold line
                Logger.info(getClass(), "OnEstablished: Line to hold:" + phoneLineId);
                RemoteDataProvider.getInstance().getPhoneCallDataProvider().holdCall(phoneLineId, new HoldCallAsyncCallback());
            } else if (phoneLineId != null
                    && PhoneLineManager.getInstance().getSessionCount() > 1) {
                Logger.info(getClass(), "OnEstablished: holdOthers");
                PhoneLineManager.getInstance().holdOthers(phoneLineId);
            }
        }
    }

    @Override
    public void reconnect() {
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.RECONNECT_MX);
        // Controllers are told to reconnect first, then the account is registered again with a
        // callback that has no listener.
        RemoteDataProvider.getInstance().getAccountDataProvider().reRegister(false, new RegistrationAsyncCallback(null));
    }

    public void createPhoneLineSession(CallInfo callInfo) {
        Logger.info(getClass(), "createPhoneLineSession: callInfo=" + callInfo);
        PhoneLineSession phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(callInfo.getPhoneLineId());
        // Only calls with a non-null direction other than outgoing are registered. A new line is
        // added only when none is registered under the id and the session count is at most
        // AVAILABLE_LINES_SUPPORT.
        if(callInfo.getCallDirection() != null && callInfo.getCallDirection() != CallDirection.OUTGOING_CALL) {
            if (phoneLineSession == null
                    || !phoneLineSession.getCallInfo().isActive()) {
                PhoneLineSession phoneLineSessionAdd = new PhoneLineSession(callInfo, callInfo.getCallDirection());
                if (PhoneLineManager.getInstance().getSessionCount() <= PhoneLineManager.AVAILABLE_LINES_SUPPORT
                        && !PhoneLineManager.getInstance().isLineExist(callInfo.getPhoneLineId())) {
                    Logger.info(getClass(), "createPhoneLineSession: AddLine phoneLineSession=" + phoneLineSessionAdd);
                    PhoneLineManager.getInstance().addLine(phoneLineSessionAdd, callInfo.getPhoneLineId());
                }
                // The control panel is refreshed for whichever session now owns the id, which may
                // be an existing inactive session if the add was skipped.
                if (PhoneLineManager.getInstance().isLineExist(callInfo.getPhoneLineId())) {
                    PhoneLineSession currentPhoneLineSession = PhoneLineManager.getInstance().getPhoneLine(callInfo.getPhoneLineId());
                    if (currentPhoneLineSession.getController() != null) {
                        currentPhoneLineSession.getController().updateControlPanel();
                    }
                }
            }
        }
    }

    private void cancelAlarm(PhoneLineId phoneLineId) throws NumberFormatException {
        //cancel alarms if exists
        Context context = AppContext.getAppContext();
        // The call id is the alarm's request code, so it must be a decimal integer; for example
        // "1234" gives 1234. Any other id throws NumberFormatException.
        int requestCode = Integer.parseInt(phoneLineId.getCallId());
        // A PendingIntent with the same request code and receiver matches the one used to schedule
        // the alarm, so the alarm and the intent can both be cancelled. FLAG_UPDATE_CURRENT
        // creates a new intent if none existed, so the cancel calls below still have an intent to
        // act on.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                new Intent(AppContext.getAppContext(), BackgroundScheduledAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent);
        pendingIntent.cancel();
        Logger.info(getClass(), "Cancel AlarmManager for request code:" + requestCode);
    }
}
