/*
 * Handles the outcome of a connection attempt and decides what to do with the raw packet text it
 * was created with. On success it completes any WorkManager completer, stops retrying, parses the
 * packet and then either drops a stale call, logs in again with a nested callback that replays the
 * packet, or re-registers the account. A transport failure schedules another connect five seconds
 * later while the app is in the foreground and connecting is allowed. A server error stops
 * retrying and fails the work. Every path nulls the completer after setting it, so it is completed
 * at most once.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.work.ListenableWorker.Result;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.AppLifecycleListener;
import com.evbelia.mobiledroid.comm.CommunicationManager;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.CstaConnector;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.DeliveredEventPacket;
import com.evbelia.mobiledroid.comm.csta.MessageAckPacket;
import com.evbelia.mobiledroid.comm.csta.ReconnectEventPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMReceivedEvent;
import com.evbelia.mobiledroid.comm.csta.login.LoginResponsePacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.services.fcm.FcmMessagingService;
import com.evbelia.mobiledroid.model.User;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class ConnectionAsyncCallBack implements AsyncCallback {
    /**
     * Delay in milliseconds before a retry; each transport failure schedules one new attempt.
     */
    private static final int RECONNECT_INTERVAL = 5000;
    /**
     * Created lazily on the first transport failure and reused for later retries; cancelled and
     * nulled on success, on a server error, or when a retry is skipped. A later failure then
     * builds a new Timer.
     */
    private Timer reconnectTimer;
    /**
     * May be null. It is parsed on success to choose the follow-up, and the parsed result goes to
     * RegistrationAsyncCallback.
     */
    private final String cstaPacket;
    /**
     * Static, so shared by every instance. It is set to true for a delivered call that is still
     * pending or for a ringing web chat, and is not reset in this class.
     */
    public static boolean willCall;
    /**
     * Present only with the two-argument constructor; nulled after being set so a later callback
     * cannot complete it again.
     */
    private Completer<Result> completer;


    public ConnectionAsyncCallBack(String cstaPacket) {
        this.cstaPacket = cstaPacket;
    }

    public ConnectionAsyncCallBack(String cstaPacket, Completer<Result> completer) {
        this.cstaPacket = cstaPacket;
        this.completer = completer;
    }


    @Override
    public void onSuccess(Object cstaPacket) {
        Logger.info(this.getClass(), "FCM CONNECT - SUCCESS : " + this.cstaPacket);
        // Success is reported as soon as the connection is up, before the login or re-registration
        // below finishes.
        if (completer != null) {
            Logger.info("FcmMessagingService", "WorkManager:SetResultSuccess");
            completer.set(Result.success());
            completer = null;
        }
        // Stops any pending retry now that a connection exists.
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }

        // Credentials are read up front because three branches below log in again with them;
        // assumes a session user is present.
        User sessionUser = UserSettings.getInstance().getSessionUser();
        String userId = sessionUser.getUserName();
        String userPassword = sessionUser.getPassword();
        String webSession = sessionUser.getWebSession();
        String trustedDeviceId = sessionUser.getTrustedDeviceId();
        final CommunicationManager commManager = RemoteDataProvider.getInstance().getCommunicationManager();
        final AccountDataProvider accountDataProvider =
                RemoteDataProvider.getInstance().getAccountDataProvider();
        CstaPacket packet = null;
        // With no packet text nothing is parsed, and control falls through to a plain
        // re-registration with a null packet.
        if(this.cstaPacket != null) {
            packet = CstaConnector.getEventHandlerInstance().toCstaPacket(this.cstaPacket );
            // For a delivered-call event the local line is looked up by the connection's phone
            // line id.
            if (packet  instanceof DeliveredEventPacket) {
                PhoneLineId phoneLineId = ((DeliveredEventPacket)packet).getConnectionId().toPhoneLineId();
                PhoneLineSession phoneLine = PhoneLineManager.getInstance().getPhoneLine(phoneLineId);

                // A known line that is no longer LINE_DELIVERED is stale. It is removed,
                // background mode is restored if the app is in the background, and no
                // re-registration happens. An unknown or still-delivered line sets willCall and
                // falls through to re-registration.
                if (phoneLine != null && phoneLine.getPhoneLineStatus() != PhoneLineSession.PhoneLineStatus.LINE_DELIVERED) {
                    PhoneLineManager.getInstance().removeLine(phoneLineId);
                    Logger.info(getClass(), "Remove session : " + phoneLineId);

                    if(AppLifecycleListener.Companion.isInBackground()) {
                        commManager.setBackgroundMode(true, new BackgroundModeAsyncCallbackImpl());
                    }
                    return;
                }
                willCall = true;
            } else if (packet  instanceof IMReceivedEvent) {
                IMReceivedEvent imReceivedEvent = (IMReceivedEvent) packet;
                // An IM that needs acknowledgement triggers a fresh login whose callback replays
                // the event; an IM that needs none falls through to re-registration.
                if(imReceivedEvent.isAcknowledgeRequired()) {
                    LoginAsyncCallbackImReceived loginCallback = new LoginAsyncCallbackImReceived(imReceivedEvent);
                    commManager.login(userId, userPassword, webSession, trustedDeviceId, true, false, loginCallback);
                    return;
                }
            } else if (packet  instanceof MessageAckPacket) {
                MessageAckPacket messageAckPacket = (MessageAckPacket)packet;
                // Bin accepted or ready statuses are replayed after a fresh login rather than
                // re-registering.
                if (messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_BIN_ACCEPTED ||
                        messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_BIN_READY) {
                    LoginAsyncCallbackBinAccepted loginCallback = new LoginAsyncCallbackBinAccepted((MessageAckPacket) packet);
                    commManager.login(userId, userPassword, webSession, trustedDeviceId, true, false, loginCallback);
                    return;
                }
                else if (messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_WC_CANCELLED ||
                        messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_WC_ACCEPTED ||
                        messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_WC_DECLINED) {
                    // A web chat that was cancelled, accepted or declined is handled after a fresh
                    // login by LoginAsyncCallbackWebChatRequest.
                    LoginAsyncCallbackWebChatRequest callbackWebChatRequest = new LoginAsyncCallbackWebChatRequest((MessageAckPacket) packet);
                    commManager.login(userId, userPassword, webSession, trustedDeviceId, true, false, callbackWebChatRequest);
                    return;
                }
                else if (messageAckPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_WC_RING) {
                    // A ringing web chat only sets willCall and still falls through to
                    // re-registration.
                    willCall = true;
                }
            } else if (packet instanceof ReconnectEventPacket) {
                // A reconnect event re-registers with the first argument true instead of false,
                // then returns so the default re-registration below is skipped.
                accountDataProvider.reRegister(true, new RegistrationAsyncCallback(packet));
                return;
            }
        }

        Logger.info(getClass(), "FCM CONNECT - LOGIN_RECONNECT");
        // Reached when there is no packet, the packet type is unmatched, or a branch above did not
        // return; the parsed packet, possibly null, goes to RegistrationAsyncCallback.
        accountDataProvider.reRegister(false, new RegistrationAsyncCallback(packet));
    }

    @Override
    public void onFailure(CSTAErrorEventPacket packet) {
        Logger.info(this.getClass(), "FCM CONNECT - onFailure: " + packet.getErrorMessage());
        // A server-side error is final: pending retries are cancelled and any waiting work reports
        // failure.
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
        if (completer != null) {
            completer.set(Result.failure());
            completer = null;
        }
    }

    @Override
    public void onFailure(Throwable caught) {
        Logger.info(this.getClass(), "FCM CONNECT - onFailure: " + caught.getMessage());
        Logger.info(this.getClass(), "Reconnect again: " + RECONNECT_INTERVAL);
        if(reconnectTimer == null) {
            reconnectTimer = new Timer();
        }
        // The retry calls connectToMX with this same instance, so its outcome comes back to these
        // methods. Repeated failures therefore keep retrying every five seconds until a success, a
        // server error, or the retry condition fails.
        reconnectTimer.schedule(new ReconnectTask(this), RECONNECT_INTERVAL);
    }

    /**
     * Runs on the Timer's thread. As an inner class, it uses the enclosing instance's
     * reconnectTimer and completer, and asyncCallBack is that same enclosing instance.
     */
    class ReconnectTask extends TimerTask {
        private ConnectionAsyncCallBack asyncCallBack;

        public ReconnectTask(ConnectionAsyncCallBack asyncCallBack) {
            this.asyncCallBack = asyncCallBack;
        }

        @Override
        public void run() {
            // Retries only while the app is in the foreground and AppContext allows connecting;
            // otherwise the timer is stopped and the work fails.
            if (!AppLifecycleListener.Companion.isInBackground() && AppContext.isConnectAllowed()) {
                String serverUrl = UserSettings.getInstance().getServerAddress();
                RemoteDataProvider
                        .getInstance().getCommunicationManager()
                        .connectToMX(serverUrl, false, asyncCallBack);
            } else {
                // Timer allows cancel from inside its own task; nulling the field lets a later
                // failure create a fresh Timer.
                reconnectTimer.cancel();
                reconnectTimer = null;
                if (completer != null) {
                    completer.set(Result.failure());
                    completer = null;
                }
            }
        }
    }

    /**
     * After an authorized login, stores the softphone password on the session user and hands the
     * saved ack packet to the event handler as if it had just arrived. Authorization errors and
     * both failure kinds are ignored.
     */
    class LoginAsyncCallbackBinAccepted implements AsyncCallback<LoginResponsePacket> {
        private MessageAckPacket imPacket;

        public LoginAsyncCallbackBinAccepted(MessageAckPacket imPacket) {
            this.imPacket = imPacket;
        }

        @Override
        public void onSuccess(LoginResponsePacket loginResponsePacket) {
            if (!loginResponsePacket.isAuthorizationError()) {
                UserSettings.getInstance().getSessionUser().setMxPinPassword(loginResponsePacket.getSoftphonePassword());

                CstaConnector.getEventHandlerInstance().handleEvent(imPacket);
                Logger.info(getClass(), "call fcm: "+ FcmMessagingService.isCallFCM());
            }
        }

        @Override
        public void onFailure(CSTAErrorEventPacket packet) {

        }

        @Override
        public void onFailure(Throwable caught) {
        }
    }

    /**
     * After an authorized login, returns the connection to background mode. Unlike the other login
     * callbacks, it neither stores the softphone password nor replays a packet.
     */
    class LoginAsyncCallbackReconnect implements AsyncCallback<LoginResponsePacket> {

        @Override
        public void onSuccess(LoginResponsePacket loginResponsePacket) {
            if (!loginResponsePacket.isAuthorizationError()) {
                Logger.info(getClass(), "call fcm: "+ FcmMessagingService.isCallFCM());

                    RemoteDataProvider
                            .getInstance()
                            .getCommunicationManager()
                            .setBackgroundMode(true, new BackgroundModeAsyncCallbackImpl());
            }
        }

        @Override
        public void onFailure(CSTAErrorEventPacket packet) {

        }

        @Override
        public void onFailure(Throwable caught) {
        }
    }

    /**
     * Like the bin-accepted callback, it stores the softphone password and replays the saved IM
     * event. It then returns to background mode unless FcmMessagingService.isCallFCM() is true.
     */
    class LoginAsyncCallbackImReceived implements AsyncCallback<LoginResponsePacket> {
        private IMReceivedEvent imPacket;

        public LoginAsyncCallbackImReceived(IMReceivedEvent imPacket) {
                this.imPacket = imPacket;

        }

        @Override
        public void onSuccess(LoginResponsePacket loginResponsePacket) {
            if (!loginResponsePacket.isAuthorizationError()) {
                UserSettings.getInstance().getSessionUser().setMxPinPassword(loginResponsePacket.getSoftphonePassword());

                CstaConnector.getEventHandlerInstance().handleEvent(imPacket);
                Logger.info(getClass(), "call fcm: "+ FcmMessagingService.isCallFCM());

                if (FcmMessagingService.isCallFCM()) {
                    return;
                }
                RemoteDataProvider
                        .getInstance()
                        .getCommunicationManager()
                        .setBackgroundMode(true, new BackgroundModeAsyncCallbackImpl());
            }
        }

        @Override
        public void onFailure(CSTAErrorEventPacket packet) {

        }

        @Override
        public void onFailure(Throwable caught) {
        }
    }

    /**
     * After an authorized login, a cancelled web chat ack is replayed locally. Accepted and
     * declined acks are sent back to the server, and only a decline then returns to background
     * mode once the send succeeds.
     */
    class LoginAsyncCallbackWebChatRequest implements AsyncCallback<LoginResponsePacket> {
        private final MessageAckPacket ackPacket;
        private final boolean returnBackGround;

        public LoginAsyncCallbackWebChatRequest(MessageAckPacket ackPacket) {
            this.ackPacket = ackPacket;
            // Fixed at construction: true only for IMS_WC_DECLINED, so only a declined chat
            // switches back to background mode after the send.
            this.returnBackGround =
                    this.ackPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_WC_DECLINED;
        }

        @Override
        public void onSuccess(LoginResponsePacket loginResponsePacket) {
            if (!loginResponsePacket.isAuthorizationError()) {
                UserSettings.getInstance()
                        .getSessionUser()
                        .setMxPinPassword(loginResponsePacket.getSoftphonePassword());
                if(ackPacket.getMessageStatus() == MessageEvent.MessageStatus.IMS_WC_CANCELLED) {
                    CstaConnector.getEventHandlerInstance().handleEvent(ackPacket);
                } else {
                    RemoteDataProvider
                            .getInstance()
                            .getCommunicationManager()
                            .sendPacket(
                                    ackPacket,
                                    new AsyncCallback<CstaPacket>() {
                                        @Override
                                        public void onSuccess(CstaPacket cstaPacket) {
                                            if (returnBackGround) {
                                                RemoteDataProvider
                                                        .getInstance()
                                                        .getCommunicationManager()
                                                        .setBackgroundMode(true, null);
                                            }
                                        }

                                        @Override
                                        public void onFailure(CSTAErrorEventPacket packet) {
                                            // Do nothing
                                        }

                                        @Override
                                        public void onFailure(Throwable caught) {
                                            // Do nothing
                                        }
                                    }
                            );
                }
            }
        }

        @Override
        public void onFailure(CSTAErrorEventPacket packet) {
           //nothing
        }

        @Override
        public void onFailure(Throwable caught) {
           //nothing
        }
    }
}
