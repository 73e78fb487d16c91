/*
 * Runs a foreground Android service that turns start intents into SIP commands and turns SIP stack
 * callbacks into broadcasts. Each onStartCommand call maps the intent action to a MessageAction
 * ordinal and queues it on a dedicated HandlerThread, where CommandHandler drives SipControl. As
 * the stack observer, the notify methods convert registration and call events into
 * RegistrationResult or SipCall objects and send them through publishResults as broadcasts
 * carrying an event type and optional data. The last reported call id is kept in callId so that
 * hangup and DTMF commands target it. onCreate must run before any start command, since it creates
 * the control object, the handler thread and the executor.
 */
package com.evbelia.sip;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.evbelia.sip.model.RegistrationResult;
import com.evbelia.sip.model.SipCall;
import com.evbelia.sip.model.SipConfig;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.app.MyAppObserver;
import org.pjsip.pjsua2.app.MyBuddy;
import org.pjsip.pjsua2.app.MyCall;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

public class SipService extends Service implements MyAppObserver {
    /**
     * Event type codes, written into EXTRA_EVENT_TYPE of each broadcast. Registration events carry
     * a RegistrationResult, call events a SipCall or no data, error events a String message, and
     * speaker and mic events a Boolean.
     */
    public static final int EVENT_REGISTRATION = 0;
    public static final int EVENT_INCOMING_CALL = 1;
    public static final int EVENT_CALL_STATE = 2;
    public static final int EVENT_MEDIA_STATE = 3;
    public static final int EVENT_ERROR_STATE = 4;
    public static final int EVENT_SPEAKER_CHANGE = 5;
    public static final int EVENT_MIC_CHANGE = 6;

    private static final String CHANNEL_NAME = "Sip channel";
    private static final String NOTIFICATION_NAME = "Acme mobile SIP connection";
    /**
     * Name of the handler thread on which every command runs.
     */
    public static final String PJSIP_THREAD = "pjsip-" + SipService.class.getName();
    /**
     * With a core size of 0, idle worker threads end after KEEP_ALIVE_TIMER seconds.
     */
    private static final int CORE_POOL_SIZE = 0;
    private static final int MAX_POOL_SIZE = 100;
    private static final long KEEP_ALIVE_TIMER = 10;
    /**
     * Milliseconds that onDestroy waits for executor tasks before forcing shutdown.
     */
    private static final long AWAIT_COMPLETE = 200;
    /**
     * Broadcast action for every published event, so receivers filter on this full class name.
     */
    public static final String NOTIFICATION = SipService.class.getName();
    public static final String EXTRA_EVENT_TYPE = "EXTRA_EVENT_TYPE";
    public static final String EXTRA_DATA = "EXTRA_DATA";

    private ThreadPoolExecutor executorService;
    private SipControl sipControl;
    private HandlerThread handlerThread;
    private Handler eventHandler;

    /**
     * Id of the call from the latest notifyCallState that could be converted. It stays 0 until
     * then and is not cleared when a call disconnects.
     */
    private int callId;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null; //No binding methods available
    }

    @Override
    public void notifyRegState(pjsip_status_code code, String statusText, int expiration) {
        // An expiration of 0 marks an unregistration, which only changes the wording of the
        // message.
        String title = expiration == 0 ? "Unregistration" : "Registration";
        // Integer division keeps only the status class. Any 2xx code, such as 200, gives 2 and
        // counts as success, while 401 gives 4 and keeps the server's text after "failed:".
        if (code.swigValue() / 100 == 2)
            statusText = title + " successful";
        else
            statusText = title + " failed: " + statusText;

        RegistrationResult registrationResult = new RegistrationResult();
        registrationResult.setCode(code.swigValue());
        registrationResult.setExpiration(expiration);
        registrationResult.setMessage(statusText);

        publishResults(EVENT_REGISTRATION, registrationResult);
    }

    @Override
    public void notifyIncomingCall(MyCall call) {
        // Notify the activity
        sipControl.notifyIncomingCall(call);
        // The control object is told first. The broadcast data is null if the call info can't be
        // read, and then only the event type is sent.
        publishResults(EVENT_INCOMING_CALL, toSipCall(call));
    }

    @Override
    public void notifyCallState(MyCall call) {
        // ci stays null when getInfo throws. The broadcast still goes out, but the disconnect and
        // confirm handling below is skipped.
        CallInfo ci = null;
        try {
            ci = call.getInfo();
        } catch (Exception e) {
            // Call info unavailable; state handling below is skipped
        }
        SipCall state = toSipCall(call);
        // Only a convertible call updates callId, so a failed conversion leaves the previous id
        // for hangup and DTMF.
        if (state != null)
            callId = state.getCallId();
        publishResults(EVENT_CALL_STATE, state);
        if (ci != null) {
            // On disconnect, mute and speaker are reset and each reset is broadcast, so listeners
            // show the default state for the next call. endCall runs last, after the audio
            // settings are restored.
            if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                if (sipControl.isMicMute()) {
                    sipControl.mute(false);
                    publishResults(EVENT_MIC_CHANGE, false);
                }
                if (sipControl.isSpeakerOn()) {
                    sipControl.setSpeaker(false);
                    publishResults(EVENT_SPEAKER_CHANGE, false);
                }
                sipControl.endCall();
            } else if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                // A confirmed call always starts with the speaker off, and no speaker broadcast is
                // sent here.
                sipControl.setSpeaker(false);
                sipControl.setAudioCall();
            }
        }
    }

    @Override
    public void notifyCallMediaState(MyCall call) {
        publishResults(EVENT_MEDIA_STATE, toSipCall(call));
    }

    @Override
    public void notifyBuddyState(MyBuddy buddy) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ThreadPoolExecutor threadPoolExecutor =
                new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIMER, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // The rejection handler blocks by putting the task onto the queue instead of throwing.
        threadPoolExecutor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                try {
                    // put waits until the queue accepts the task. On interrupt the task is dropped
                    // and the interrupt flag is restored so the caller can see it.
                    executor.getQueue().put(r);
                    Logger.getLogger(getClass().getName()).info("Rejected task, put to queue: "+r);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        });
        this.executorService = threadPoolExecutor;
        if (sipControl == null)
            sipControl = new SipControl(this, getApplicationContext());

        // Setting up the service ready for use
        //Message queue
        handlerThread = new HandlerThread(PJSIP_THREAD, Process.THREAD_PRIORITY_FOREGROUND);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        // Every command is handled on this looper, one at a time in arrival order, off the main
        // thread.
        eventHandler = new CommandHandler(looper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.getLogger(getClass().getName()).info("MESSAGE SERVICE: " + intent+" / "+flags+" / "+startId);
        Notification notification = getNotification();
        // startForeground is called on every start, before the intent is handled. The id falls in
        // 1..10000, e.g. a time of ...12345 ms gives 2346.
        startForeground((int) (System.currentTimeMillis() % 10000) + 1, notification);

        // A null intent queues nothing, but the service still enters the foreground above.
        if (intent != null) {
            Logger.getLogger(getClass().getName()).info("MESSAGE SERVICE: " + intent.getAction());
            Logger.getLogger(getClass().getName()).info("MESSAGE EXECUTOR: " + executorService.isShutdown()+"/"+executorService.isTerminated());
            Message msg = eventHandler.obtainMessage();
            // The action string must be a MessageAction name. valueOf throws
            // IllegalArgumentException for any other name and NullPointerException for a null
            // action. Only the ordinal travels in arg1, and handleMessage maps it back.
            msg.arg1 = MessageAction.valueOf(intent.getAction()).ordinal();
            if (intent.hasExtra(EXTRA_DATA))
                msg.obj = intent.getSerializableExtra(EXTRA_DATA);
            Logger.getLogger(getClass().getName()).info("MESSAGE SEND: " + msg.obj);
            // sendMessage queues the message, so handleMessage runs on the looper of handlerThread.
            eventHandler.sendMessage(msg);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.getLogger(getClass().getName()).info("Destroy service: " + this);

        // Nulling sipControl makes any message handled afterwards stop at the null check in
        // handleMessage.
        if (sipControl != null)
            sipControl = null;

        // quit discards messages not yet delivered, while a message already running finishes.
        if (handlerThread != null)
            handlerThread.quit();

        if (executorService != null) {
            executorService.shutdown();
            try {
                // Running tasks get 200 ms. If they are not done, shutdownNow interrupts them and
                // returns the tasks that never started, whose count is logged. An interrupt while
                // waiting also forces shutdownNow.
                if (!executorService.awaitTermination(AWAIT_COMPLETE, TimeUnit.MILLISECONDS)) {
                    List<Runnable> runnables = executorService.shutdownNow();
                    Logger.getLogger(getClass().getName()).info("Rejected issues: " + runnables.size());
                }
            } catch (InterruptedException e) {
                executorService.shutdownNow();
            }
            executorService = null;
        }
    }

    // Notification for the foreground service
    public Notification getNotification() {
        // Notification channels exist only from API 26 (O). Below that, an empty id is passed and
        // ignored.
        String channelId = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? createChannel() : "";
        return new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_sip)
                .setContentTitle(NOTIFICATION_NAME)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();
    }

    /**
     * Runs on every start, and registering the same channel id again keeps the existing channel.
     * It returns CHANNEL_NAME even when no NotificationManager is available, in which case the
     * service asks to stop itself.
     */
    private synchronized String createChannel() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_NAME, NOTIFICATION_NAME, NotificationManager.IMPORTANCE_LOW);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        if (mNotificationManager != null)
            mNotificationManager.createNotificationChannel(mChannel);
        else
            stopSelf();
        return CHANNEL_NAME;
    }

    private int getCallId() {
        return callId;
    }

    /**
     * When data is null, EXTRA_DATA is left out, so receivers get only the event type.
     */
    private void publishResults(int eventType, Serializable data) {
        Intent intent = new Intent(NOTIFICATION);
        intent.putExtra(EXTRA_EVENT_TYPE, eventType);
        if (data != null)
            intent.putExtra(EXTRA_DATA, data);
        sendBroadcast(intent);
    }

    /**
     * Converts the state by enum name, so PJSIP_INV_STATE_CONFIRMED maps to the CallState constant
     * of the same name. Any exception, including an unmatched name or a failing getInfo, yields
     * null instead of a partly filled object.
     */
    private  SipCall toSipCall(MyCall call){
        SipCall sipCall = new SipCall();
        try {
            sipCall.setCallState(SipCall.CallState.valueOf(call.getInfo().getState().toString()));
            sipCall.setActive(call.isActive());
            sipCall.setCallId(call.getId());
            sipCall.setHasMedia(call.hasMedia());
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return sipCall;
    }

    public class CommandHandler extends Handler {

        public CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.arg1;
            Object obj = msg.obj;
            Logger.getLogger(getClass().getName()).info("handleMessage : "+what+" -  "+obj);
            // Commands that arrive after onDestroy has cleared sipControl are logged and dropped.
            if(sipControl == null) {
                Logger.getLogger(getClass().getName()).info("sipControl is NULL");
                return;
            }
            // Indexing values() with arg1 recovers the constant sent by onStartCommand, and the
            // round trip through name() yields the same constant. An out-of-range ordinal throws
            // ArrayIndexOutOfBoundsException.
            MessageAction action = MessageAction.valueOf(MessageAction.values()[what].name());

            switch (action) {
                case MSG_START: //Starting SIP service and  waiting EVENT_REGISTRATION event
                    // The registration result arrives later through notifyRegState. The speaker
                    // and mic broadcasts tell listeners that both start off. Errors are broadcast
                    // with the exception message, which may be null, and then no EXTRA_DATA is
                    // sent.
                    SipConfig config = (SipConfig) msg.obj;
                    try {
                       sipControl.createAccount(getApplicationContext(), config);
                       publishResults(EVENT_SPEAKER_CHANGE, false);
                       publishResults(EVENT_MIC_CHANGE, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        publishResults(EVENT_ERROR_STATE, e.getMessage());
                    }
                    break;
                case MSG_UPDATE: //Update registered SIP account
                    try {
                    sipControl.updateAccount();
                    } catch (Exception e) {
                    e.printStackTrace();
                    publishResults(EVENT_ERROR_STATE, e.getMessage());
                    }
                    break;
                case MSG_STOP: //Stopping SIP service and waiting EVENT_REGISTRATION[code=0] event
                    // obj must be a Boolean. It is passed to destroy before the service stops
                    // itself, which leads to onDestroy.
                    Boolean unreg = (Boolean) msg.obj;
                    sipControl.destroy(unreg);
                    Intent stopService = new Intent(getApplicationContext(), SipService.class);
                    getApplicationContext().stopService(stopService);
                    break;
                case MSG_CALL://Calling to phone number and waiting path SipCall
                    String number = (String) msg.obj;
                    try {
                    sipControl.call(number);
                    } catch (Exception e) {
                    e.printStackTrace();
                    publishResults(EVENT_ERROR_STATE, e.getMessage());
                    }
                    break;
                case MSG_HANGUP: //Hangup current call and waiting path SipCall
                    // Hangs up the id from the latest call state event, not an id carried in the
                    // message.
                    sipControl.hangup(getCallId());
                    break;
                case MSG_MUTE: //Mute mic and waiting path SipCall
                    sipControl.mute(true);
                    publishResults(EVENT_MIC_CHANGE, true);
                    break;
                case MSG_UNMUTE: //Unmute mic and waiting path SipCall
                    sipControl.mute(false);
                    publishResults(EVENT_MIC_CHANGE, false);
                    break;
                case MSG_VOLUME_DOWN: //Adjust volume mic and waiting path SipCall
                    sipControl.adjustVolume(-1);
                    break;
                case MSG_VOLUME_UP: //Adjust volume mic and waiting path SipCall
                    sipControl.adjustVolume(1);
                    break;
                case MSG_BLUETOOTH_ON: //Set audio path via bluetooth headset
                    sipControl.bluetooth(true);
                    break;
                case MSG_BLUETOOTH_OFF: //Unset audio path via bluetooth headset
                    sipControl.bluetooth(false);
                    break;
                case MSG_DTMF: //Sending DTMF signal to server
                    String tone = (String) msg.obj;
                    // Sends the tone string from the message on the last known call id.
                    sipControl.sendDtmf(tone, getCallId());
                    break;
                case MSG_SPEAKER: //Set speaker audio path
                    // The boolean returned by setSpeaker is broadcast as the speaker state.
                    boolean onSpeaker = sipControl.setSpeaker();
                    publishResults(EVENT_SPEAKER_CHANGE, onSpeaker);
                    break;
            }

        }
    }

    /**
     * Command names accepted as intent actions. The ordinal is passed through Message.arg1 within
     * this process, so both sides use the same order.
     */
    public enum MessageAction {
       MSG_START,
       MSG_UPDATE,
       MSG_STOP,
       MSG_CALL,
       MSG_HANGUP,
       MSG_MUTE,
       MSG_UNMUTE,
       MSG_SPEAKER,
       MSG_BLUETOOTH_ON,
       MSG_BLUETOOTH_OFF,
       MSG_VOLUME_DOWN,
       MSG_VOLUME_UP,
       MSG_DTMF
    }
}
