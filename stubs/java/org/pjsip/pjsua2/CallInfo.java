// Stand-in for pjsua2's CallInfo (native pjsip stack, served by no registry): the state of one
// call, kept by MyApp for the call's id.
package org.pjsip.pjsua2;

public class CallInfo {
    private pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private boolean mediaActive;

    public pjsip_inv_state getState() {
        return state;
    }

    public void setState(pjsip_inv_state state) {
        this.state = state;
    }

    public boolean isMediaActive() {
        return mediaActive;
    }

    public void setMediaActive(boolean mediaActive) {
        this.mediaActive = mediaActive;
    }
}
