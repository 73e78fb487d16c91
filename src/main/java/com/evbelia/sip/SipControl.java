/*
 * Drives a pjsua2 SIP stack through MyApp with a single account, and routes device audio through
 * an AudioManagerWrapper. createAccount builds both the stack and the audio wrapper, so it must
 * run before the call, audio and DTMF methods do anything. The static call field links
 * notifyIncomingCall, sendDtmf and endCall. setAudioCall and endCall form a pair: the first saves
 * the audio mode and switches to call routing, and the second restores it.
 */
package com.evbelia.sip;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.evbelia.sip.model.SipConfig;

import java.util.logging.Logger;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSendDtmfParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.StringVector;
import org.pjsip.pjsua2.app.MyAccount;
import org.pjsip.pjsua2.app.MyApp;
import org.pjsip.pjsua2.app.MyAppObserver;
import org.pjsip.pjsua2.app.MyCall;
import org.pjsip.pjsua2.pjsip_status_code;
import org.pjsip.pjsua2.pjsua_dtmf_method;

public class SipControl {
    private MyApp sipApplication = null;
    private MyAppObserver observer = null;
    private MyAccount account = null;
    /**
     * Set only by notifyIncomingCall after a successful answer and cleared by endCall; sendDtmf
     * does nothing while it is null.
     */
    public static MyCall call = null;

    private AudioManagerWrapper audioManager;
    private Context context;
    private SipConfig sipConfig;

    public SipControl(MyAppObserver observer, Context ctx) {
        this.observer = observer;
        this.context = ctx;
    }

    public void createAccount(Context context, SipConfig config) throws Exception {
        this.sipConfig = config;
        audioManager = new AudioManagerWrapper(context);
        // destroy(true) sets sipApplication to null, so the next block always builds a fresh
        // MyApp. The wrapper is created first, so the endCall run by destroy acts on the new
        // wrapper.
        if (sipApplication != null) {
            destroy(true);
        }
        if (sipApplication == null) {
            sipApplication = new MyApp();
            sipApplication.init(observer, context.getFilesDir().getAbsolutePath(), config);
        }

        String idUri = "sip:" + config.getCredentials().getUserId() + "@" + config.getCredentials().getHost();

        AccountConfig acfg;
        // A new config is built only when the stack holds no account; otherwise the first account
        // and its stored config are reused. In both cases the lines below overwrite the identity,
        // registrar, port, credentials and proxy.
        if (sipApplication.accList.size() == 0) {
            acfg = new AccountConfig();
            acfg.setIdUri(idUri);

            acfg.getNatConfig().setIceEnabled(false);
            acfg.getNatConfig().setViaRewriteUse(0);
            // Contact rewriting is turned on only when the config asks for NAT handling; ICE and
            // Via rewriting stay off either way.
            if (config.isUseNAT()) {
                acfg.getNatConfig().setContactRewriteUse(1);
                acfg.getNatConfig().setContactRewriteMethod(2);
            }
            // A failed registration is retried after 3 seconds, and each registration is requested
            // with a 600 second timeout.
            acfg.getRegConfig().setFirstRetryIntervalSec(3);
            acfg.getRegConfig().setRetryIntervalSec(3);
            acfg.getRegConfig().setTimeoutSec(600);

            acfg.getRegConfig().setRegisterOnAdd(true);
            acfg.getMwiConfig().setEnabled(true);
            Logger.getLogger(this.getClass().getName()).info("Init account parameters for: " + acfg.getIdUri());

            account = sipApplication.addAcc(acfg);
        } else {
            account = sipApplication.accList.get(0);
            acfg = account.cfg;
        }
        String registrar = "sip:" + config.getConnectionString();
        String user = config.getCredentials().getUserId();
        String password = config.getCredentials().getPassword();
        acfg.setIdUri(idUri);
        acfg.getRegConfig().setRegistrarUri(registrar);
        acfg.getMediaConfig().getTransportConfig().setPort(config.getTransportPort());
        AuthCredInfoVector credList = acfg.getSipConfig().getAuthCreds();
        // The list is cleared first so repeated calls replace the credential rather than add more.
        // An empty user id leaves no credential at all. Realm "*" matches any realm, and data type
        // 0 means the password is plain text.
        credList.clear();
        if (user.length() != 0) {
            credList.add(new AuthCredInfo("Digest", "*",
                    user, 0, password));
        }
        // The registrar URI doubles as the outbound proxy.
        StringVector proxList = acfg.getSipConfig().getProxies();
        proxList.clear();
        if (registrar.length() != 0) {
            proxList.add(registrar);
        }
        // Applies the edited config to the live account, which re-registers it.
        account.modify(acfg);

        Logger.getLogger(this.getClass().getName()).info("Register as: " + registrar);
    }

    /**
     * Re-applies the first account's stored config unchanged; it is a no-op before createAccount.
     */
    public void updateAccount() throws Exception {
        if (sipApplication == null) {
            return;
        }
        if (sipApplication.accList.size() != 0) {
            account = sipApplication.accList.get(0);
            AccountConfig acfg = account.cfg;
            account.modify(acfg);
            Logger.getLogger(this.getClass().getName()).info("Update as: sip:" + sipConfig.getConnectionString());
        }
    }

    public void call(String number) throws Exception {
        if (sipApplication == null) {
            Logger.getLogger(this.getClass().getName()).info("sip app not initialized");
            return;
        }
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            Logger.getLogger(this.getClass().getName()).info("NO permission: RECORD_AUDIO");
            return;
        }

        Logger.getLogger(this.getClass().getName()).info("call to: " + number);

        // For example, number "100" becomes "sip:100@" followed by the configured connection
        // string.
        String destinationUrl = "sip:" + number + "@" + sipConfig.getConnectionString();
        // Id -1 asks for a new outgoing call rather than a wrapper around an existing one.
        MyCall call = new MyCall(sipApplication, account, -1);

        CallOpParam prm = new CallOpParam(true);

        // On failure both native objects are freed before rethrowing; on success only the
        // parameter is freed and the call object stays alive.
        try {
            Logger.getLogger(this.getClass().getName()).info("create a call");
            call.makeCall(destinationUrl, prm);
        } catch (Exception e) {
            call.delete();
            prm.delete();
            throw e;
        }
        prm.delete();
    }

    /**
     * Muting sets the capture transmit level to 0, and unmuting restores MyCall.TX_LEVEL. Errors,
     * including a stack that was never created, are only printed.
     */
    public void mute(boolean toggle) {
        try {
            AudioMedia am = sipApplication.getEp().audDevManager().
                    getCaptureDevMedia();

            if (toggle) {
                am.adjustTxLevel(0.0f);
            } else {
                am.adjustTxLevel(MyCall.TX_LEVEL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isMicMute() {
        try {
            AudioMedia am = sipApplication.getEp().audDevManager().
                    getCaptureDevMedia();
            float level = am.getTxLevel();

            // Only an exact 0.0 level counts as muted; any error reports not muted.
            if (level == 0.0f) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Toggles the speaker and returns the new state; it returns false before createAccount.
     */
    public boolean setSpeaker() {
        if (this.audioManager != null) {
            return this.audioManager.switchSpeakerSip(true);
        }
        return false;
    }

    public void setSpeaker(boolean toggle) {
        if (this.audioManager != null) {
            this.audioManager.switchSpeaker(toggle);
        }
    }


    public boolean isSpeakerOn() {
        if (this.audioManager != null) {
            return this.audioManager.isSpeakerphoneOn();
        }
        return false;
    }

    /**
     * Answers with 200 OK, audio only. If answering throws, the method returns before unmuting and
     * before recording the call.
     */
    public void notifyIncomingCall(MyCall call) {
        CallOpParam prm = new CallOpParam();
        CallSetting opt = prm.getOpt();
        opt.setAudioCount(1);
        opt.setVideoCount(0);
        prm.setOpt(opt);
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
        {
            try {
                call.answer(prm);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        mute(false);
        SipControl.call = call;
    }

    /**
     * Wraps the existing call id, declines it, and then frees both native objects whether or not
     * the hangup succeeded.
     */
    public void hangup(int id) {
        MyCall call = new MyCall(sipApplication, account, id);

        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
        try {
            call.hangup(prm);
        } catch (Exception e) {
            System.out.println(e);
        }
        prm.delete();
        call.delete();
    }

    public void bluetooth(boolean toggle) {
        if (audioManager == null) {
            return;
        }
        // Bluetooth routing is changed only when BluetoothBroadcastReceiver reports a headset
        // profile or SCO link.
        if (!BluetoothBroadcastReceiver.isHeadsetConnected()) {
            return;
        }
        if (toggle) {
            audioManager.enableHeadset();
        } else {
            audioManager.disableHeadset();
        }
    }

    public void adjustVolume(int direction) {
        if (this.audioManager != null) {
            audioManager.adjustVolume(direction, 0);
        }
    }


    /**
     * Digits go out as RFC 2833 events with a fixed duration of 160; the duration argument does
     * not reach the parameter.
     */
    public void sendDtmf(String tone, int duration) {
        if (call == null) {
            return;
        }
        CallSendDtmfParam dtmfParam = new CallSendDtmfParam();
        dtmfParam.setMethod(pjsua_dtmf_method.PJSUA_DTMF_METHOD_RFC2833);
        dtmfParam.setDuration(160);
        dtmfParam.setDigits(tone);
        try {
            call.sendDtmf(dtmfParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The call audio is restored and the account removed before the stack is deinitialised.
     * quitNow passes 0 instead of 3 to deinit. Nulling sipApplication lets createAccount build a
     * new stack.
     */
    public void destroy(boolean quitNow) {
        if (sipApplication != null) {
            endCall();

            sipApplication.delAcc(account);
            sipApplication.deinit(quitNow ? 0 : 3);
            sipApplication = null;

            if (account != null) {
                account.delete();
            }
        }
    }

    /**
     * Undoes setAudioCall: the stored call is dropped, Bluetooth SCO is turned off when a headset
     * is present, alarms are unmuted, and the mode saved by setModeInCall is restored.
     */
    public void endCall() {
        call = null;
        bluetooth(false);
        if (audioManager != null) {
            audioManager.unMuteAfterCall();
            audioManager.revertMode();
        }
    }

    /**
     * setModeInCall saves the current mode before switching, so endCall's revertMode can later
     * return to it. Passing true picks the mode from guessInCallMode.
     */
    public void setAudioCall() {
        if (audioManager == null) {
            return;
        }
        audioManager.setModeInCall(true);
        bluetooth(true);
        if (audioManager != null) {
            audioManager.muteForCall();
        }
    }
}
