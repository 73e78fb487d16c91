/*
 * Parses the server's login reply from a DOM element into fields that getters expose. The
 * constructor reads the API version, result code, user data, file size limits, SMS support and SIP
 * transport details, and falls back to defaults when attributes are absent. Success depends on the
 * element name. The result code then decides whether the reply is an authorization error or a
 * forced password change.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.AppConst;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.sip.model.SipConfig;

import org.w3c.dom.Element;

public class LoginResponsePacket extends CstaPacket {
    @SuppressWarnings("unused")
    public static final int API_VERSION_1 = 1;
    public static final int API_VERSION_2 = 2;
    public static final int API_VERSION_3 = 3;
    public static final int API_VERSION_4 = 4;
    public static final int API_VERSION_5 = 5;
    public static final int API_VERSION_6 = 6;
    public static final int API_VERSION_7 = 7;
    public static final int API_VERSION_9 = 9;
    public static final int API_VERSION_11 = 11;
    public static final int API_VERSION_12 = 12;
    public static final int API_VERSION_13 = 13;
    public static final int API_VERSION_15 = 15;
    public static final int API_VERSION_17 = 17;

    /**
     * Codes carried by the Code attribute; the two negative values are the ones
     * needToChangePassword checks.
     */
    public static final int   ERROR_OK                  = 0;
    public static final int   ERROR_Failed              = 1;
    public static final int   ERROR_InvalidUserPassword = 2;
    public static final int   ERROR_InvalidLogonID      = 3;
    public static final int   ERROR_InvalidPassword     = 4;
    public static final int   ERROR_SecondLogon         = 5;
    public static final int   ERROR_UserAlreadyLoggedIn = 6;
    public static final int   ERROR_NO_RIGHTS           = 7;
    public static final int   ERROR_NonHomeMXNode       = 8;
    public static final int   ERROR_NoMXIEBasicLicense  = 9;
    public static final int   ERROR_TryAgain            = 10;
    public static final int   ERROR_PasswordExpired     = -1;
    public static final int   ERROR_ForceChangePassword = -2;

    private String wwwUuid;
    private String loginResponse;
    private String extensionNumber;
    private String userId;
    private String softphonePassword;
    private int errorCode;
    private boolean isSucceeded;
    private boolean _isAuthorizationError;
    /**
     * Stays at version 1 when the reply has no apiversion attribute.
     */
    private int apiVersion = API_VERSION_1;
    private boolean dispatcherConnected = false;
    private boolean smsSupported = false;
    private int sipTransport = 0;
    private int sipPort = 0;
    private int clientPort = 0;
    /**
     * The AppConst defaults remain when the reply omits the size attributes.
     */
    private long maxCstaFileSizeMb = AppConst.MAX_CSTA_FILE_SIZE_MB;
    private int maxHttpFileSizeMb = AppConst.MAX_HTTP_FILE_SIZE_MB;

    public LoginResponsePacket(Element element) {
        super(element);
        String temp;
        // DOM getAttribute returns an empty string for a missing attribute, so the emptiness tests
        // stand for absence. A present but non-numeric value makes parseInt throw
        // NumberFormatException.
        temp = element.getAttribute("apiversion");
        apiVersion = StringUtils.isNotEmpty(temp) ? Integer.parseInt(temp) : API_VERSION_1;
        temp = element.getAttribute("Code");
        errorCode = StringUtils.isNotEmpty(temp) ? Integer.parseInt(temp) : ERROR_OK;
        extensionNumber = element.getAttribute("ext");
        userId = element.getAttribute("userId");
        wwwUuid = element.getAttribute("wwwUuid");
        softphonePassword = element.getAttribute("softPhonePwd");
        dispatcherConnected = getBooleanAttribute(element, "dispConnected");

        String size = element.getAttribute("maxMsgFileSizeMb");
        if (!StringUtils.isEmpty(size)) {
            maxCstaFileSizeMb = Long.parseLong(size);
        }
        size = element.getAttribute("maxFTFileSizeMb");
        if (!StringUtils.isEmpty(size)) {
            maxHttpFileSizeMb = Integer.parseInt(size);
        }

        String capabilities = element.getAttribute("mxCapab");
        // This is a plain substring test, so any capability text containing sms, such as Im|sms,
        // turns on SMS support.
        if (!StringUtils.isEmpty(capabilities) && capabilities.contains("sms")) {
            smsSupported = true;
        }

        loginResponse = element.getTextContent();
        // The reply counts as succeeded only when its element name equals the local part of the
        // login response name; the code is checked only after that.
        isSucceeded = StringUtils.equals(CstaSchema.LOGIN_RESPONSE_QNAME.getLocalPart(), element.getNodeName());
        if (isSucceeded) {
            // For a succeeded reply, codes 2, 3, 4 and -1 mark an authorization error; for
            // example, Code="4" sets it and Code="10" does not.
            if (errorCode == ERROR_InvalidUserPassword ||
                    errorCode == ERROR_InvalidLogonID ||
                    errorCode == ERROR_InvalidPassword ||
                    errorCode == ERROR_PasswordExpired) {
                _isAuthorizationError = true;
            }
        }

        String proto = element.getAttribute("proto");
        String mxport = element.getAttribute("mxport");

        // SIP details are read only when both proto and mxport are present. An unrecognised
        // protocol leaves the transport at 0, but the port is still parsed.
        if (!StringUtils.isEmpty(proto) && !StringUtils.isEmpty(mxport)) {
            // Map the SIP protocol name to the transport code used by the SIP stack
            switch (proto) {
                case "TCP":
                    sipTransport = SipConfig.TRANSPORT_TCP;
                    break;
                case "UDP":
                    sipTransport = SipConfig.TRANSPORT_UDP;
                    break;
                case "TLS":
                    sipTransport = SipConfig.TRANSPORT_TLS;
                    break;
            }
            sipPort = Integer.parseInt(mxport);

        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getLoginResponse() {
        return loginResponse;
    }

    public boolean isSucceeded() {
        return isSucceeded;
    }

    /**
     * Any reply that did not succeed counts as an authorization error, whatever its code.
     */
    public boolean isAuthorizationError() {
        if (!isSucceeded()) {
            return true;
        }
        return _isAuthorizationError;
    }

    /**
     * True for codes -2 and -1, so an expired password (-1) on a succeeded reply is both an
     * authorization error and a change request.
     */
    public boolean needToChangePassword() {
        return errorCode == ERROR_ForceChangePassword || errorCode == ERROR_PasswordExpired;
    }

        public int getApiVersion() {
        return apiVersion;
    }

    public String getExtensionNumber() {
        return extensionNumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getSoftphonePassword() {
        return softphonePassword;
    }

    public boolean isDispatcherConnected() {
        return dispatcherConnected;
    }

    public boolean isSmsSupported() {
        return smsSupported;
    }

    public int getSipTransport() {
        return sipTransport;
    }

    public int getSipPort() {
        return sipPort;
    }

    public String getWwwUuid() {
        return wwwUuid;
    }

    public long getMaxCstaFileSizeMb() {
        return maxCstaFileSizeMb;
    }

    public int getMaxHttpFileSizeMb(){
        return  maxHttpFileSizeMb;
    }
}
