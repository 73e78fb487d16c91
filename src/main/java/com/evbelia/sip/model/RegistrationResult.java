package com.evbelia.sip.model;

import java.io.Serializable;

/**
 * Outcome of a SIP (un)registration, sent as EXTRA_DATA with EVENT_REGISTRATION: the SIP status
 * code, the expiration in seconds (0 for an unregistration) and a readable message.
 */
public class RegistrationResult implements Serializable {
    private int code;
    private int expiration;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getExpiration() {
        return expiration;
    }

    public void setExpiration(int expiration) {
        this.expiration = expiration;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "RegistrationResult{code=" + code + ", expiration=" + expiration + ", message='" + message + "'}";
    }
}
