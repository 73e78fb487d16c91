/*
 * Holds a serializable snapshot of one call (its id, media flag, active flag and invite state),
 * built by SipService.toSipCall and sent as broadcast data. The fields are filled through setters
 * and default to 0, false and null.
 */
package com.evbelia.sip.model;

import java.io.Serializable;

public class SipCall implements Serializable {
    private int callId;
    private boolean hasMedia;
    private boolean isActive;
    private CallState callState;

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public boolean isHasMedia() {
        return hasMedia;
    }

    public void setHasMedia(boolean hasMedia) {
        this.hasMedia = hasMedia;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public CallState getCallState() {
        return callState;
    }

    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    @Override
    public String toString() {
        return "SipCall{" +
                "callId=" + callId +
                ", hasMedia=" + hasMedia +
                ", isActive=" + isActive +
                ", callState=" + callState +
                '}';
    }

    /**
     * These names must match the pjsip_inv_state constant names, since toSipCall converts by name
     * and returns null for any state that is not listed here.
     */
    public enum CallState {
        PJSIP_INV_STATE_NULL,
        PJSIP_INV_STATE_CALLING,
        PJSIP_INV_STATE_INCOMING,
        PJSIP_INV_STATE_EARLY,
        PJSIP_INV_STATE_CONNECTING,
        PJSIP_INV_STATE_CONFIRMED,
        PJSIP_INV_STATE_DISCONNECTED,
    }
}
