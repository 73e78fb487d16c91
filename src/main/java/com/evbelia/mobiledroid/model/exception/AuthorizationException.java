package com.evbelia.mobiledroid.model.exception;

/**
 * Sign-in refused by the server, with the login response code (for example -1/-2 password
 * expired, 2-4 bad credentials, 50 one-time code required, 51 trusted device). The one-time code
 * form also carries the code's length, delivery channel, resend delay and trusted-device mode.
 */
public class AuthorizationException extends Exception {

    private final int errorCode;
    private int otcLength;
    private String otcDeliveryChannel;
    private int otcResendDelay;
    private boolean trustedDeviceModeOn;

    public AuthorizationException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public AuthorizationException(int errorCode, String message, int otcLength, String otcDeliveryChannel,
                                  int otcResendDelay, boolean trustedDeviceModeOn) {
        this(errorCode, message);
        this.otcLength = otcLength;
        this.otcDeliveryChannel = otcDeliveryChannel;
        this.otcResendDelay = otcResendDelay;
        this.trustedDeviceModeOn = trustedDeviceModeOn;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getOtcLength() {
        return otcLength;
    }

    public String getOtcDeliveryChannel() {
        return otcDeliveryChannel;
    }

    public int getOtcResendDelay() {
        return otcResendDelay;
    }

    public boolean isTrustedDeviceModeOn() {
        return trustedDeviceModeOn;
    }
}
