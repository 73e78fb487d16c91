// Stand-in for the pjsua2 sample app's MyCall (native pjsip SIP stack, served by no registry). A
// MyCall wraps a call id; the call's state lives in MyApp, so a new MyCall for an existing id acts
// on that call. There is no far end: an outgoing call goes CALLING, EARLY, CONNECTING, CONFIRMED
// (media up), an answered one CONNECTING, CONFIRMED, and a hangup DISCONNECTED; each step is
// reported through MyAppObserver.
package org.pjsip.pjsua2.app;

import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSendDtmfParam;
import org.pjsip.pjsua2.pjsip_inv_state;

public class MyCall {
    public static final float TX_LEVEL = 1.0f;

    private final MyApp app;
    private final MyAccount account;
    private int id;

    public MyCall(MyApp app, MyAccount account, int callId) {
        this.app = app;
        this.account = account;
        this.id = callId;
    }

    public void makeCall(String destinationUri, CallOpParam prm) throws Exception {
        if (id != -1 || destinationUri == null || !destinationUri.startsWith("sip:")) {
            throw new Exception("Invalid call destination: " + destinationUri);
        }
        id = app.newCall();
        boolean audio = prm.getOpt().getAudioCount() > 0;
        moveTo(pjsip_inv_state.PJSIP_INV_STATE_CALLING, false);
        moveTo(pjsip_inv_state.PJSIP_INV_STATE_EARLY, false);
        moveTo(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, false);
        moveTo(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, audio);
    }

    public void answer(CallOpParam prm) throws Exception {
        getInfo();
        boolean audio = prm.getOpt().getAudioCount() > 0;
        moveTo(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, false);
        moveTo(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, audio);
    }

    public void hangup(CallOpParam prm) throws Exception {
        getInfo();
        disconnect();
    }

    /**
     * Digits go out in band on the call's media, so the call must be confirmed with media up.
     */
    public void sendDtmf(CallSendDtmfParam prm) throws Exception {
        CallInfo info = getInfo();
        if (info.getState() != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED || !info.isMediaActive()) {
            throw new Exception("No active media to send DTMF " + prm.getDigits() + " on");
        }
    }

    public CallInfo getInfo() throws Exception {
        CallInfo info = app.callInfo(id);
        if (info == null) {
            throw new Exception("Call " + id + " not found");
        }
        return info;
    }

    public boolean isActive() {
        CallInfo info = app.callInfo(id);
        return info != null && info.getState() != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
    }

    public int getId() {
        return id;
    }

    public boolean hasMedia() {
        CallInfo info = app.callInfo(id);
        return info != null && info.isMediaActive();
    }

    /**
     * The wrapper holds nothing to free: the call itself stays with MyApp.
     */
    public void delete() {
    }

    void disconnect() {
        moveTo(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, false);
    }

    /**
     * Queued in order on MyApp's worker. A change of media is reported after the state, and the
     * call is forgotten once its disconnection has been reported.
     */
    private void moveTo(final pjsip_inv_state state, final boolean media) {
        final int callId = id;
        app.post(() -> {
            CallInfo info = app.callInfo(callId);
            if (info == null) {
                return;
            }
            boolean mediaChanged = info.isMediaActive() != media;
            info.setState(state);
            info.setMediaActive(media);
            MyCall call = new MyCall(app, account, callId);
            app.observer.notifyCallState(call);
            if (mediaChanged) {
                app.observer.notifyCallMediaState(call);
            }
            if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                synchronized (app.calls) {
                    app.calls.remove(callId);
                }
            }
        });
    }
}
