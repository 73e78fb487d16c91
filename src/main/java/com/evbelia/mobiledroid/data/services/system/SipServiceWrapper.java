/*
 * Drives the SIP service through intents and tracks its state from broadcasts. bindSipService
 * builds a SipConfig from UserSettings and sends it as MSG_START or MSG_UPDATE. Mute, speaker,
 * DTMF and volume commands go out as action-only intents, and every intent passes through
 * startService. A receiver registered in the constructor handles the service's broadcasts: it
 * updates registrationSuccess, isMute and isSpeakerOn and publishes SipStatus values through
 * Distributor. The mute and speaker flags are first toggled here and then overwritten by the
 * service's change events.
 */
package com.evbelia.mobiledroid.data.services.system;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.widget.Toast;


import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.AppLifecycleListener;
import com.evbelia.mobiledroid.Compatibility;
import com.evbelia.mobiledroid.PermissionManager;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.mvvm.bus.Distributor;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.sip.SipService;
import com.evbelia.sip.model.Credentials;
import com.evbelia.sip.model.RegistrationResult;
import com.evbelia.sip.model.SipCall;
import com.evbelia.sip.model.SipConfig;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SipServiceWrapper {
    /**
     * Key used with SystemServiceWrapper.getService to look up this wrapper.
     */
    public static final String SIP_SERVICE = "com.evbelia.sip.SipService";

    public class SipReregisterTask extends TimerTask {
        @Override
        public void run() {
        }
    }

    /**
     * Callback that stopSipService runs right after the stop intent is sent, not after the service
     * has actually stopped.
     */
    public interface SipDestroy {
        void onDestroy();
    }

    private SipDestroy sipDestroy;
    private Timer sipAliveTimer;
    /**
     * Used only by stopSipControl when unbinding.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private BroadcastReceiver sipStateReceiver;

    private boolean allowManualRestart = false;
    /**
     * Written by the receiver on every registration event except code 401.
     */
    private boolean registrationSuccess = false;
    /**
     * Local mirrors of the service's mute and speaker state.
     */
    private boolean isMute = false;
    private boolean isSpeakerOn = false;
    private Context context;
    /**
     * Set by startSipService. On a successful registration it receives onSuccess.
     */
    private AsyncCallback sipRegistrationCallback;

    public SipServiceWrapper(Context context) {
        this.context = context;
        Logger.info(getClass(), "Init sip wrapper: ");
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from inside the app.
        AppContext.getAppContext().registerReceiver(new SipServiceBroadcastReceiver(),
                new IntentFilter(SipService.NOTIFICATION), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Passes false so the status is set to WAIT and the intent carries MSG_START.
     */
    public void startSipService(AsyncCallback sipRegistrationCallback, boolean allowManualRestart) {
        this.sipRegistrationCallback = sipRegistrationCallback;
        Logger.info(getClass(), "startSipService");
        bindSipService(false);
    }

    public void updateSipService() {
        Logger.info(getClass(), "updateSipService");
        // Sends fresh settings as MSG_UPDATE and does not publish WAIT.
        bindSipService(true);
    }

    /**
     * The OFFLINE status and the stop intent are issued before sipDestroy runs. A null sipDestroy
     * is skipped.
     */
    public synchronized void stopSipService(SipDestroy sipDestroy) {
        unbindSipService();
        if (sipDestroy != null) {
            sipDestroy.onDestroy();
        }
    }

    public boolean isServiceRunning() {
        return AppContext.isServiceRunning(SipService.class);
    }

    public void restartSipService() {
    }

    private void stopSipControl() {
        try {
            // Exceptions from unbinding, such as when nothing is bound, are only printed.
            context.unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hangupCall() {
    }

    public boolean playNotify() {
        return true;
    }

    public boolean setSpeakerphoneOn() {
        // Toggles the local flag first, then sends MSG_SPEAKER with no value. The return value is
        // this prediction, and EVENT_SPEAKER_CHANGE later sets the real state.
        isSpeakerOn = !isSpeakerOn;

        Intent serviceIntent = new Intent(context, SipService.class);
        serviceIntent.setAction(SipService.MessageAction.MSG_SPEAKER.name());
        startService(serviceIntent);

        return isSpeakerOn;
    }

    public boolean setMicrophoneMute() {
        isMute = !isMute;

        Intent serviceIntent = new Intent(context, SipService.class);
        // The action comes from the new flag: false becomes true and sends MSG_MUTE, and the call
        // returns true.
        serviceIntent.setAction(isMute ? SipService.MessageAction.MSG_MUTE.name() : SipService.MessageAction.MSG_UNMUTE.name());
        startService(serviceIntent);

        return isMute;
    }

    public void applySipSettings() {
    }

    public void sendDTMF(String code) {
        Intent serviceIntent = new Intent(context, SipService.class);
        // The code travels as a string extra; String.valueOf turns a null code into the text
        // "null".
        serviceIntent.putExtra("EXTRA_DATA", String.valueOf(code));
        serviceIntent.setAction(SipService.MessageAction.MSG_DTMF.name());
        startService(serviceIntent);
    }

    public boolean adjustVolume(int code) {
        Intent serviceIntent = new Intent(context, SipService.class);
        // Only code 1 raises the volume; any other value, including 0 or -1, lowers it. The method
        // always returns true.
        serviceIntent.setAction(code == 1 ? SipService.MessageAction.MSG_VOLUME_UP.name() : SipService.MessageAction.MSG_VOLUME_DOWN.name());
        startService(serviceIntent);

        allowSipControls();
        return true;
    }

    public boolean isRegistrationSuccess() {
        return this.registrationSuccess;
    }

    // 200 counts only with a non-zero expiration; 202 and 204 always count
    private boolean isRegistrationSuccess(RegistrationResult result) {
        // For example, 200 with expiration 3600 succeeds, 200 with expiration 0 fails, 202
        // succeeds whatever its expiration, and 403 fails.
        boolean success = result.getCode() == 200 ? result.getExpiration() != 0 : false;
        success = result.getCode() == 202 ? true : success;
        success = result.getCode() == 204 ? true : success;
        return success;
    }

    void bindSipService(boolean allowManualRestart) {
        if (!allowManualRestart) {
            Distributor.INSTANCE.getSipStatusSubject().onNext(MainActivity.SipStatus.WAIT);
        }

        // The MX pin password replaces the PIN whenever it is non-empty.
        String sipPassword = UserSettings.getInstance().getSessionUser().getPin();
        if (!StringUtils.isEmpty(UserSettings.getInstance().getSessionUser().getMxPinPassword())) {
            sipPassword = UserSettings.getInstance().getSessionUser().getMxPinPassword();
        }

        int sipTransport = UserSettings.getInstance().getSipTransport();
        int sipPort = UserSettings.getInstance().getMxSIPPort();

        Logger.info(getClass(), "PJSUA port: " + sipTransport + " - " + " " + sipPort);

        // transport 4 takes transport and port from the session user
        if (sipTransport == SipConfig.TRANSPORT_MX) {
            // The session user's transport and port replace both configured values together.
            sipTransport = UserSettings.getInstance().getSessionUser().getSipTransport();
            sipPort = UserSettings.getInstance().getSessionUser().getSipPort();

        }
        Logger.info(getClass(), "PJSUA port set: " + sipTransport + " - " + " " + sipPort);


        String domain = UserSettings.getInstance().getServerAddress();

        Intent serviceIntent = new Intent(context, SipService.class);

        // The remote port goes into the credentials. The user id is the session user name with
        // "mobile." in front, so user1 registers as mobile.user1.
        Credentials credentials = new Credentials(domain, sipPort);
        credentials.setUserId("mobile." + UserSettings.getInstance().getSessionUser().getUserName());
        credentials.setPassword(sipPassword);

        SipConfig config = new SipConfig(credentials);
        // The local SIP port, the remote port and the RTP start port are three separate settings.
        config.setSipPort(UserSettings.getInstance().getLocalSIPPort());
        config.setUserAgent("Evbelia Mobile Softphone v" + AppContext.getVersion());
        config.setSipTransport(sipTransport);
        config.setTransportPort(UserSettings.getInstance().getRtpStartPort());
        config.setUseNAT(UserSettings.getInstance().isUseNAT());
        config.setUseAEC(UserSettings.getInstance().isUseAEC());
        config.setTailAEC(UserSettings.getInstance().getTailAEC());
        File logFile = getLogsFile(context, true);
        // With no log file, the log path keeps SipConfig's default. When a file exists but SIP
        // logging is off, the path is set to null.
        if (logFile != null) {
            Logger.info(getClass(), "Sip file log path: " + logFile.getAbsolutePath());
            config.setLogFilePath(UserSettings.getInstance().isEnableSipLogging() ? logFile.getAbsolutePath() : null);
        }

        // The whole config is carried as the EXTRA_DATA extra.
        serviceIntent.putExtra("EXTRA_DATA", config);
        if (allowManualRestart) {
            serviceIntent.setAction(SipService.MessageAction.MSG_UPDATE.name());
        } else {
            serviceIntent.setAction(SipService.MessageAction.MSG_START.name());

        }

        startService(serviceIntent);
    }

    void unbindSipService() {
        // OFFLINE is published even when the service is not running and no stop intent is sent.
        Distributor.INSTANCE.getSipStatusSubject().onNext(MainActivity.SipStatus.OFFLINE);

        try {
            if (AppContext.isServiceRunning(SipService.class)) {
                Intent serviceIntent = new Intent(context, SipService.class);
                // Tells the service whether the app is in the foreground when it is stopped.
                serviceIntent.putExtra("EXTRA_DATA", !AppLifecycleListener.Companion.isInBackground());
                serviceIntent.setAction(SipService.MessageAction.MSG_STOP.name());

                startService(serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isMute() {
        return isMute;
    }

    public boolean isSpeakerOn() {
        return isSpeakerOn;
    }

    private void createSipStateReceiver() {
    }

    /**
     * Returns null when there is no external storage directory or write permission is not granted.
     * Otherwise it creates the logs/pjsip folder under the package name and returns a file path
     * there, without creating the file. The name is "pjsiplogs_" or "logs_" followed by the time
     * as yy-MM-dd_kkmmss and ".txt", where kk is the hour from 01 to 24. Each call therefore names
     * a new file, to the second.
     */
    public static File getLogsFile(Context context, boolean pjsip) {
        Date currentlyDate = new Date();
        File sd = Environment.getExternalStorageDirectory();
        if (sd == null) {
            return null;
        }

        PermissionManager permissionManager = new PermissionManager();
        if (!permissionManager.isAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return null;
        }

        String path = sd.getAbsolutePath() + "/" + context.getPackageName() + "/logs/pjsip";
        File pjsipFileLogFolder = new File(path);
        if (!pjsipFileLogFolder.exists()) {
            pjsipFileLogFolder.mkdirs();
        }
        StringBuffer pjsipLogFileName = new StringBuffer();
        if (pjsip) {
            pjsipLogFileName.append("pjsip");
        }
        pjsipLogFileName
            .append("logs")
            .append("_")
            .append(DateFormat.format("yy-MM-dd_kkmmss", currentlyDate))
            .append(".txt");

        return new File(pjsipFileLogFolder.getAbsoluteFile() + File.separator + pjsipLogFileName.toString());
    }


    private void startService(Intent serviceIntent) {

        // From Android O on, a started service must be started in the foreground, and the service
        // is expected to call startForeground promptly.
        if (Compatibility.isCompatibleSDK(Build.VERSION_CODES.O)) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    private boolean allowSipControls() {
        return true;
    }

    private void updateSipAccount(Object action) {
    }

    public void startSipControl() {
    }


    private class SipServiceBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A missing event type reads as 0 and matches a case only if one of the event
                // constants is 0.
                int eventType = extras.getInt("EXTRA_EVENT_TYPE");
                Serializable data = intent.getSerializableExtra("EXTRA_DATA");
                Logger.info(getClass(), "onReceive: " + eventType + " /" + " data:" + data);
                switch (eventType) {
                    case SipService.EVENT_REGISTRATION: // registration state
                        RegistrationResult registrationResult = (RegistrationResult) data;
                        // A 401 returns before any state or status changes.
                        if (registrationResult.getCode() == 401) {
                            return;
                        }
                        registrationSuccess = isRegistrationSuccess(registrationResult);
                        // Success with a callback notifies it and publishes ONLINE. Success with
                        // no callback falls through to OFFLINE. Failure with a code above 200
                        // publishes ERROR. Failure with a code of 200 or below, such as 200 with
                        // expiration 0, publishes OFFLINE.
                        if (isRegistrationSuccess(registrationResult) && sipRegistrationCallback != null) {
                            sipRegistrationCallback.onSuccess(registrationResult);
                            Distributor.INSTANCE.getSipStatusSubject().onNext(MainActivity.SipStatus.ONLINE);
                        } else if (!isRegistrationSuccess(registrationResult) && registrationResult.getCode() > 200) {
                            String errMessage = "Error while registering SIP.(" + registrationResult.getCode() + " " + registrationResult.getMessage() + ")";

                            Distributor.INSTANCE.getSipStatusSubject().onNext(MainActivity.SipStatus.ERROR);
                            registrationSuccess = false;

                            // In background mode, or on 503, ERROR has already been published and
                            // only the toast is skipped.
                            if (UserSettings.getInstance().isBackgroundMode() || registrationResult.getCode() == 503) {
                                return;
                            }
                            Distributor.INSTANCE.getSipStatusSubject().onNext(MainActivity.SipStatus.ERROR);
                            Toast.makeText(AppContext.getAppContext(), errMessage, Toast.LENGTH_SHORT).show();

                        } else {
                            Distributor.INSTANCE.getSipStatusSubject().onNext(MainActivity.SipStatus.OFFLINE);
                        }
                        break;
                    case SipService.EVENT_CALL_STATE: // call state
                        SipCall sipCall = (SipCall) data;
                        Logger.info(getClass(), "EVENT_CALL_STATE: " + sipCall);
                        break;
                    case SipService.EVENT_MEDIA_STATE: // media state
                        SipCall media = (SipCall) data;
                        Logger.info(getClass(), "EVENT_MEDIA_STATE: " + media);
                        break;
                    case SipService.EVENT_ERROR_STATE: // error
                        String error = (String) data;
                        // The error text is read but only the ERROR status is published.
                        Distributor.INSTANCE.getSipStatusSubject().onNext(MainActivity.SipStatus.ERROR);
                        break;
                    case SipService.EVENT_SPEAKER_CHANGE: // speaker state
                        // Overwrites the locally toggled flag, and the notification lets
                        // controllers re-read isSpeakerOn.
                        isSpeakerOn = (Boolean) data;
                        AppContext.getObservable().notifyControllers(ControllerObservable.Message.SIP_MEDIA_CHANGE);
                        break;
                    case SipService.EVENT_MIC_CHANGE: // microphone mute state
                        // Overwrites the locally toggled mute flag.
                        isMute = (Boolean) data;
                        AppContext.getObservable().notifyControllers(ControllerObservable.Message.SIP_MEDIA_CHANGE);
                        break;
                }
            }
        }
    }
}
