/*
 * Drives the incoming-call screen: it starts the ringer, schedules up to three timers and finishes
 * the activity in response to app-wide messages. If a GSM call is active, one timer sends the call
 * to voicemail after five seconds, or hangs up a group or conference call, and then closes the
 * screen. A second timer polls the connection and line access every five seconds and broadcasts
 * hangup messages. A third marks the line cleared after thirty seconds. Most of these broadcasts
 * come back through update, which decides whether to close. phoneLineId is set through
 * setPhoneLineId after construction and is read by the timers when they fire.
 */
package com.evbelia.mobiledroid.controller.calls;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.BackgroundHandler;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.TransferCallAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.mvvm.bus.CallHangupBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.call.CallUtils;
import com.evbelia.mobiledroid.utils.extensions.CommonExtensionsKt;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.calls.incomingcallnotification.IncomingCallNotificationActivity;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

public class IncomingCallNotificationController extends Controller {
    private IncomingCallNotificationActivity view;
    private PhoneLineId phoneLineId;
    private PhoneCallDataProvider phoneCallDataProvider;
    /**
     * Each Timer runs its tasks on its own background thread, which is why the UI work in this
     * class is posted with runOnUiThread.
     */
    private Timer transferToVmTimer =  new Timer();
    private Timer callNotifyTimer =  new Timer();
    private Timer expirationTimer =  new Timer();

    public IncomingCallNotificationController(IncomingCallNotificationActivity activity) {
        view = activity;
        this.phoneCallDataProvider = RemoteDataProvider.getInstance().getPhoneCallDataProvider();

        AppContext.getObservable().addObserver(this);
        PhoneLineManager.getInstance().runPhoneRinger();

        // The GSM check is made once here, and the task checks again when it fires.
        if(AppContext.isGSMCallActive()) {
            transferToVmTimer.schedule(new TransferToVmTimer(), 5000);
        }

        // If the line manager has no session at all, hangup is broadcast at once, both to the
        // observers and on the bus.
        if (!PhoneLineManager.getInstance().hasSession()) {
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_HANGUP);
            RxBus.send(new CallHangupBusEvent(phoneLineId));
        }

        // Polling is skipped when the activity reports that the line limit is exceeded.
        if(!activity.isLineExceed()) {
            // every five seconds, after one second, check whether the call has ended because of errors
            callNotifyTimer.schedule(new CallNotifyTimer(), 1000, 5000);
        }

        // Expiration is always scheduled, so an unanswered screen gets a CALL_HANGUP after thirty
        // seconds.
        expirationTimer.schedule(new ExpirationTimer(), 30000);
    }

    public void answerCall() {
        CallUtils.answerCall(phoneCallDataProvider, phoneLineId);
    }

    /**
     * A null session does nothing; group and conference calls are hung up, and other calls are
     * transferred to the voicemail destination.
     */
    public void transferToVoiceMail(final PhoneLineSession lineSession) {
        if(lineSession != null) {
            if (CommonExtensionsKt.isGroup(lineSession.getCallInfo()) || lineSession.getCallInfo().isConference()) {
                phoneCallDataProvider.hangUp(phoneLineId);
            } else {
                phoneCallDataProvider.transferCall(phoneLineId, "voicemail", new TransferCallAsyncCallbackImpl(view));
            }
        }
    }

    public PhoneLineId getPhoneLineId() {
        return phoneLineId;
    }

    public void setPhoneLineId(PhoneLineId phoneLineId) {
        this.phoneLineId = phoneLineId;
    }

    @Override
    public void update(Observable observable, Object data) {
        ControllerObservable.Message message = (ControllerObservable.Message) data;

        switch (message) {
            // There is no break here: CALL_PICKUP logs and then runs the CALL_HANGUP handling.
            case CALL_PICKUP:
                Logger.info(getClass(), "Closed activity by event. CALL_PICKUP" );
            case CALL_HANGUP:
                PhoneLineSession session = PhoneLineManager.getInstance().getPhoneLine(phoneLineId);

                Logger.info(getClass(), "Closed activity by event. CALL_HANGUP session: " + session );

                // When this line has no session, the screen closes only if no sessions remain at
                // all.
                if (session == null) {
                    // Close only when no sessions are left at all
                    if(PhoneLineManager.getInstance().getSessionCount() == 0) {
                        closeActivity();
                    }
                    return;
                }

                Logger.info(getClass(), "TOTO Closed activity by event. CALL_HANGUP is LINE_CLEARED: " + session.getPhoneLineStatus().equals(PhoneLineSession.PhoneLineStatus.LINE_CLEARED) );

                // A line that still exists but is not LINE_CLEARED keeps the screen open.
                // ExpirationTimer sets LINE_CLEARED before broadcasting, so its own message passes
                // this check.
                if (!session.getPhoneLineStatus().equals(PhoneLineSession.PhoneLineStatus.LINE_CLEARED)) {
                    return;
                }

                if (phoneLineId == null) {
                    return;
                }

                Object object = message.getParameter();
                // The screen closes only when the message parameter equals this line's id. For
                // example, the expiration broadcast carries phoneLineId and closes it, while a
                // message without a parameter or with another line's id is ignored.
                boolean isSameCallId = object instanceof PhoneLineId && phoneLineId.equals(object);

                if (isSameCallId) {
                    closeActivity();
                }
                break;
            // CLOSE_CALL_SCREEN closes without checks, first moving the app to the background if
            // the call arrived while it was in the background.
            case CLOSE_CALL_SCREEN:
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(view != null) {
                            if(view.isBackgroundCall()) {
                                BackgroundHandler.getInstance().moveToBackground(true);
                            }

                            Logger.debug(this.getClass(), "TOTO 152:" + String.valueOf(phoneLineId));
                            view.finish();
                        }
                    }
                });

                break;
            case LOGOUT:
            case HANG_UP_CALLS:
                Logger.info(getClass(), "Closed activity by event HANG_UP_CALLS");
                // Every line is removed from the manager before the screen closes, both on logout
                // and on a bulk hangup.
                PhoneLineManager.getInstance().removeAllLines();

                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(view != null) {
                            if(view.isBackgroundCall()) {
                                BackgroundHandler.getInstance().moveToBackground(true);
                            }

                            Logger.debug(this.getClass(), "TOTO 151:" + String.valueOf(phoneLineId));
                            view.finish();
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

    public void muteRingtone() {
        PhoneLineManager.getInstance().muteRingtone();
    }

    @Override
    public void destroy() {
        super.destroy();

        // The ringer is muted, then each timer is cancelled so no task fires after the screen is
        // gone, and purge drops the cancelled tasks.
        PhoneLineManager.getInstance().muteRingtone();
        if(transferToVmTimer != null) {
            transferToVmTimer.cancel();
            transferToVmTimer.purge();
        }

        if(callNotifyTimer != null) {
            callNotifyTimer.cancel();
            callNotifyTimer.purge();
        }

        if(expirationTimer != null) {
            expirationTimer.cancel();
            expirationTimer.purge();
        }
    }

    private class TransferToVmTimer extends TimerTask {

        @Override
        public void run() {
            // If the GSM call ended during the five-second delay, nothing happens and the screen
            // stays open.
            if(!AppContext.isGSMCallActive()) {
                return;
            }
            PhoneLineSession session = PhoneLineManager.getInstance().getPhoneLine(getPhoneLineId());
            if (session != null) {
                transferToVoiceMail(session);
                // LINE_PROCESSED is set after the transfer request, and finish is then called
                // directly from the timer thread.
                session.setPhoneLineStatus(PhoneLineSession.PhoneLineStatus.LINE_PROCESSED);
            }

            Logger.debug(this.getClass(), "TransferToVmTimer processed: " + String.valueOf(phoneLineId));
            view.finish();
        }
    }

    private class CallNotifyTimer extends TimerTask {
        @Override
        public void run() {
            // A missing communication service or an interrupted one broadcasts HANG_UP_CALLS. The
            // access check is separate, so a single tick can send both HANG_UP_CALLS and
            // CALL_HANGUP.
            if(RemoteDataProvider.getInstance().getCommunicationManager().getCommunicationService() == null) {
                AppContext.getObservable().notifyControllers(ControllerObservable.Message.HANG_UP_CALLS);
                Logger.info(getClass(), "Closed activity by lost network" );
            } else {
                if(RemoteDataProvider.getInstance().getCommunicationManager().getCommunicationService().isInterrupted()) {
                    AppContext.getObservable().notifyControllers(ControllerObservable.Message.HANG_UP_CALLS);
                    Logger.info(getClass(), "Closed activity by connect" );
                }

                if (!PhoneLineManager.getInstance().isAccessAvailable(phoneLineId)) {
                    AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_HANGUP, phoneLineId);
                    Logger.info(getClass(), "Closed activity due unavailable." );
                }
            }
        }
    }

    private class ExpirationTimer extends TimerTask {
        @Override
        public void run() {
            PhoneLineSession session = PhoneLineManager.getInstance().getPhoneLine(phoneLineId);
            if (session != null) {
                // The line is marked LINE_CLEARED before broadcasting so that the status check in
                // update lets the close happen.
                session.setPhoneLineStatus(PhoneLineSession.PhoneLineStatus.LINE_CLEARED);
            }

            AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_HANGUP, phoneLineId);

            Logger.info(getClass(), "Closed activity due expiration" );
        }
    }

    /**
     * Runs finish on the UI thread and moves a background call back to the background first.
     */
    private void closeActivity() {
        view.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(view != null) {
                    Logger.info(getClass(), "Closed activity by event.");

                    if (view.isBackgroundCall()) {
                        Logger.debug(this.getClass(), "TOTO 203 id: " + String.valueOf(phoneLineId));
                        BackgroundHandler.getInstance().moveToBackground(true);
                    }

                    Logger.debug(this.getClass(), "TOTO 130 line: " + Logger.line() + ", id: " + String.valueOf(phoneLineId));
                    view.finish();
                }
            }
        });
    }
}
