/*
 * Holds the state of one call on a phone line: its id, latest CallInfo, direction, status,
 * attached view, Telecom connection and an optional conference id. createSession checks that an id
 * and a view are set and that PhoneLineManager still has room, assigns a line number if none is
 * set, and builds the CallSessionController for the session. startCallTimer and stopCallTimer
 * drive a once-per-second task that writes an elapsed-time string into the CallInfo and sends it
 * to controllers and over RxBus. The timer and the seconds counter are shared between caller
 * threads and the timer thread, and both sides lock on the session object.
 */
package com.evbelia.mobiledroid.model.phoneline;

import android.telecom.Connection;
import android.view.View;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.controller.calls.CallSessionController;
import com.evbelia.mobiledroid.model.CallDirection;
import com.evbelia.mobiledroid.model.CallInfo;
import com.evbelia.mobiledroid.mvvm.bus.CallUpdateActiveLineInfo;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Here we store all details about the call session event.
 * Since view is an attachment to a session we storing a reference here.
 */
public class PhoneLineSession implements Serializable {
    /**
     * A new session starts at LINE_DELIVERED; isSessionLineEstablished and isCleared test for
     * LINE_ESTABLISHED and LINE_CLEARED.
     */
    public enum PhoneLineStatus {
        LINE_DELIVERED, LINE_PROCESSED, LINE_ESTABLISHED, LINE_CLEARED
    }
    /**
     * Transient, so it is skipped when the session is serialized; only createSession assigns it.
     */
    private transient CallSessionController controller;
    private PhoneLineId phoneLineId;
    /**
     * CallTimer is for corresponding line.
     */
    private Timer callTimer;
    /**
     * View attached to this call session.
     */
    private View view;
    private final CallDirection callDirection;
    /**
     * Last call state for current call.
     */
    private CallInfo callInfo;
    /**
     * Telecom Connection object for current call
     */
    private Connection telecomConnection;
    private String conferenceId;
    private PhoneLineStatus phoneLineStatus;

    /**
     * Starts true and only setUnwrapped changes it, so once cleared it never becomes true again.
     */
    private boolean isStillWrappedToIncomingCallNotification = true;

    public PhoneLineSession(CallInfo callInfo, CallDirection direction){
        telecomConnection = null;
        this.callInfo = callInfo;
        callDirection = direction;
        phoneLineStatus = PhoneLineStatus.LINE_DELIVERED;
    }

    public PhoneLineStatus getPhoneLineStatus() {
        return phoneLineStatus;
    }

    public void setPhoneLineStatus(PhoneLineStatus phoneLineStatus) {
        Logger.info(getClass(), "setPhoneLineStatus:" + phoneLineStatus);
        this.phoneLineStatus = phoneLineStatus;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public boolean isSessionLineEstablished() {
        return getPhoneLineStatus() == PhoneLineStatus.LINE_ESTABLISHED;
    }

    public boolean isSessionIsConference() {
        // Any one of three signals marks a conference: a non-empty conferenceId, or the CallInfo
        // reporting a conference or a conference prefix; callInfo must be non-null here.
        return StringUtils.isNotEmpty(getConferenceId()) ||
                getCallInfo().isConference() ||
                getCallInfo().hasConferencePrefix();
    }

    /**
     * Method can be used for verifying if attached notification is still used or responsibility of service should be used.
     */
    public boolean isStillWrappedToIncomingCallNotification() {
        return isStillWrappedToIncomingCallNotification;
    }

	/**
	 * Marks this call as no longer wrapped into the incoming call notification.
	 */
    public void setUnwrapped() {
        isStillWrappedToIncomingCallNotification = false;
    }

    public CallDirection getCallDirection() {
        return callDirection;
    }

    public Connection getTelecomConnection() {
        return telecomConnection;
    }

    public void setTelecomConnection(Connection telecomConnection) {
        this.telecomConnection = telecomConnection;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public PhoneLineId getPhoneLineId() {
        return phoneLineId;
    }

    public void setPhoneLineId(PhoneLineId phoneLineId) {
        this.phoneLineId = phoneLineId;
    }

    /**
     * Creates controller for managing actions for current session.
     */
    public CallSessionController createSession(){
        // Each failed precondition logs a warning and returns null without creating a controller,
        // so callers must handle a null result.
        if(phoneLineId == null){
            Logger.warning(this.getClass(), "Phone line identifier is null.");
            return null;
        }
        if(view == null){
            Logger.warning(this.getClass(), "View does not attached to session.");
            return null;
        }

        Logger.warning(this.getClass(), " WARNING !!!!!! Line sessions for now:" + PhoneLineManager.getInstance().getSessionCount());

        // The check is strictly greater, so a count equal to AVAILABLE_LINES_SUPPORT still lets a
        // session be created.
        if(PhoneLineManager.getInstance().getSessionCount() > PhoneLineManager.AVAILABLE_LINES_SUPPORT){
            return null;
        }

        // A line number of 0 means none is assigned yet, as with ids from PhoneLineId.createEmpty;
        // a number already set is kept.
        if(phoneLineId.getLineNumber() == 0) {
            final int availableLineNumber = PhoneLineManager.getInstance().getAvailableLineNumber();
            phoneLineId.setLineNumber(availableLineNumber);
            Logger.info(getClass(), "Create new call session for line #" + availableLineNumber);
        }
        // The attached view's tag must be a PhoneLineManager.CallViewHolder, otherwise the cast
        // throws before any controller is made.
        PhoneLineManager.getInstance().enableSessionControls(this, (PhoneLineManager.CallViewHolder) getView().getTag());
        controller = new CallSessionController(this);
        return controller;
    }

    public CallSessionController getController() {
        return controller;
    }

    public CallInfo getCallInfo() {
        return callInfo;
    }

    public void setCallInfo(CallInfo callInfo) {
        this.callInfo = callInfo;
    }

    public boolean isCleared() {
        return phoneLineStatus == PhoneLineStatus.LINE_CLEARED;
    }

    @Override
    public String toString() {
        return "phoneLineId=" + phoneLineId + ": status[" + phoneLineStatus + "] direction[" + callDirection + "] callInfo[" + callInfo + "]";
    }

    public boolean isAnsweredFromAssignedDevice() {
        // True when the status is established while the CallInfo is not active; callInfo must be
        // non-null.
        boolean result = !callInfo.isActive() && phoneLineStatus.equals(PhoneLineStatus.LINE_ESTABLISHED);
        Logger.debug(getClass(), "isAnsweredFromAssignedDevice() -> " + result);
        return result;
    }

    void stopCallTimer() {
        Logger.info(getClass(), "stopCallTimer " + phoneLineId);
        // Resetting the counter under the same lock as the task means a later startCallTimer
        // counts again from 00:00.
        synchronized (this) {
            secondsCounter = 0;
            if (callTimer != null) {
                callTimer.cancel();
                callTimer.purge();
                callTimer = null;
            }
        }
    }

    void startCallTimer() {
        Logger.info(getClass(), "startCallTimer " + phoneLineId);
        synchronized (this) {
            // A second start while a timer exists is ignored, so only one task ever updates the
            // counter.
            if (callTimer == null) {
                callTimer = new Timer();
                Logger.debug(getClass(), "KALL CallTimerTask schedule");
                // Zero delay runs the first update at once, then again every 1000 ms.
                callTimer.schedule(new CallTimerTask(), 0, 1000);
            }
        }
    }


    private int secondsCounter = 0;

    class CallTimerTask extends TimerTask {

        @Override
        public void run() {


            synchronized (PhoneLineSession.this) {
                // A run that was waiting on the lock while stopCallTimer held it finds callTimer
                // null and returns without updating the label or sending anything.
                if (callTimer == null) {
                    return;
                }
                // Time counts only while WebRTC is up; before that the label reads connecting and
                // the counter does not move. For example, secondsCounter 125 gives 125 / 60 = 2
                // and 125 % 60 = 5, shown as "02:05".
                if(callInfo.isWebrtcUp()) {
                    String minutes = String.format("%02d", secondsCounter / 60);
                    String seconds = String.format("%02d", secondsCounter % 60);
                    String elapsedTime = minutes + ":" + seconds;
                    getCallInfo().setTimeElapsed(elapsedTime);
                    secondsCounter++;
                } else {
                    getCallInfo().setTimeElapsed("connecting...");
                }
            }
            // Both broadcasts run outside the lock, so startCallTimer and stopCallTimer do not
            // wait on listeners; the controller observable and RxBus receive the same CallInfo.
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.UPDATE_ACTIVE_CALL_INFO, getCallInfo());
            RxBus.send(new CallUpdateActiveLineInfo(getCallInfo()));
        }
    }

}
