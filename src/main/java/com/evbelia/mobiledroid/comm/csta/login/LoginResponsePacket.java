/*
 * Parses the server's reply to a login request into read-only values. All the work happens in the
 * constructor, which reads attributes of the given element, substitutes defaults for missing ones
 * and classifies the outcome; the getters only return those fields. Success is judged by the
 * element's name, while errorCode drives the authorization, password-change, one-time-code and
 * trusted-device checks. Numeric attributes other than otcLength and otcResendDelay are parsed
 * without a guard, so a present but non-numeric value makes the constructor throw
 * NumberFormatException.
 */
package com.evbelia.mobiledroid.comm.csta.login;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.utils.AppConst;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.sip.model.SipConfig;

import org.w3c.dom.Element;

/**
 * The Login Response Packet provides Java representation for the CSTA login response packet.
 */
public class LoginResponsePacket extends CstaPacket
{
    /**
     * Result codes read from the Code attribute; the password codes are negative, and
     * ERROR_OTC_Required and ERROR_TDA_Required are 50 and 51.
     */
    public static final int ERROR_OK = 0;
    public static final int ERROR_Failed = 1;
    public static final int ERROR_InvalidUserPassword = 2;
    public static final int ERROR_InvalidLogonID = 3;
    public static final int ERROR_InvalidPassword = 4;
    public static final int ERROR_SecondLogon = 5;
    public static final int ERROR_UserAlreadyLoggedIn = 6;
    public static final int ERROR_NO_RIGHTS = 7;
    public static final int ERROR_NonHomeMXNode = 8;
    public static final int ERROR_NoMXIEBasicLicense = 9;
    public static final int ERROR_TryAgain = 10;
    public static final int ERROR_PasswordExpired = -1;
    public static final int ERROR_ForceChangePassword = -2;
    public static final int ERROR_OTC_Required = 50;
    public static final int ERROR_TDA_Required = 51;

    /**
     * API levels used in version comparisons; the numbering has gaps, so there is no constant for
     * 8, 10, 14 or 16.
     */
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
    public static final int API_VERSION_18 = 18;
    public static final int API_VERSION_19 = 19;
    public static final int API_VERSION_20 = 20;
    public static final int API_VERSION_21 = 21;

    private int errorCode;
    private String loginResponse;
    private boolean isSucceeded;
    private boolean isAuthorizationError;

    /**
     * Defaults to API_VERSION_1 when the response carries no apiversion attribute.
     */
    private int apiVersion = API_VERSION_1;
    private String extensionNumber;
    private String userId;
    private String wwwUuid;
    private String authSessionToken;
    private String softphonePassword;
    private boolean dispatcherConnected = false;
    private boolean smsSupported = false;
    private boolean trustedDeviceModeOn;
    // SIP transport
    private int sipTransport = 0;
    private int sipPort = 0;
    private int clientPort = 0;

    // otc
    private String otcDeliveryChannel;
    private int otcLength;
    private int otcResendDelay;

    /**
     * These start at the AppConst limits and are replaced only when the response carries
     * maxMsgFileSizeMb or maxFTFileSizeMb.
     */
    private long maxCstaFileSizeMb = AppConst.MAX_CSTA_FILE_SIZE_MB;
    private int maxHttpFileSizeMb = AppConst.MAX_HTTP_FILE_SIZE_MB;

    public LoginResponsePacket( Element xml )
    {
        super( xml );

        // DOM getAttribute returns an empty string for an absent attribute, which is why every
        // read is tested with isEmpty rather than against null.
        String apiVersion = xml.getAttribute( "apiversion" );
        this.apiVersion = StringUtils.isNotEmpty( apiVersion ) ? Integer.parseInt( apiVersion ) : API_VERSION_1;

        String errorCode = xml.getAttribute( "Code" );
        this.errorCode = StringUtils.isNotEmpty( errorCode ) ? Integer.parseInt( errorCode ) : ERROR_OK;

        extensionNumber = xml.getAttribute( "ext" );
        userId = xml.getAttribute( "userId" );
        wwwUuid = xml.getAttribute( "wwwUuid" );
        authSessionToken = xml.getAttribute( "authSessionToken" );
        softphonePassword = xml.getAttribute( "softPhonePwd" );
        // Dispatcher
        dispatcherConnected = getBooleanAttribute( xml, "dispConnected" );

        String maxMsgFileSizeMb = xml.getAttribute( "maxMsgFileSizeMb" );
        if( !StringUtils.isEmpty(maxMsgFileSizeMb) )
        {
            this.maxCstaFileSizeMb = Long.parseLong( maxMsgFileSizeMb );
        }
        String maxFTFileSizeMb = xml.getAttribute( "maxFTFileSizeMb" );
        if( !StringUtils.isEmpty(maxFTFileSizeMb) )
        {
            this.maxHttpFileSizeMb = Integer.parseInt( maxFTFileSizeMb );
        }
        String mxCapab = xml.getAttribute( "mxCapab" );
        // This is a substring test, so a value such as "im|sms" sets smsSupported, as does any
        // value that contains those three letters.
        if( !StringUtils.isEmpty( mxCapab ) && mxCapab.contains( "sms" ))
        {
            this.smsSupported = true;
        }

        // Error messages
        loginResponse = xml.getTextContent();

        // Is successful
        isSucceeded = StringUtils.equals( CstaSchema.LOGIN_RESPONSE_QNAME.getLocalPart(), xml.getNodeName() );

        // Is authorization error
        switch( this.errorCode )
        {
            // Authorization errors cover bad credentials, an expired password and the
            // one-time-code and trusted-device demands. ERROR_ForceChangePassword (-2) is not
            // included, so it is reported only through needToChangePassword.
            case ERROR_InvalidUserPassword:
            case ERROR_InvalidLogonID:
            case ERROR_InvalidPassword:
            case ERROR_PasswordExpired:
            case ERROR_OTC_Required:
            case ERROR_TDA_Required:
                isAuthorizationError = true;
                break;
        }

        // SIP transport and port
        String proto = xml.getAttribute("proto");
        String mxport = xml.getAttribute("mxport");

        // The port is parsed only when both attributes are present. An unrecognised proto still
        // sets sipPort: for example, proto="SCTP" with mxport="5061" gives transport 0 and port
        // 5061.
        if( !StringUtils.isEmpty(proto) && !StringUtils.isEmpty(mxport))
        {
            switch(proto)
            {
                case "UDP":
                    sipTransport = SipConfig.TRANSPORT_UDP;
                    break;
                case "TCP":
                    sipTransport = SipConfig.TRANSPORT_TCP;
                    break;
                case "TLS":
                    sipTransport = SipConfig.TRANSPORT_TLS;
                    break;
            }
            sipPort = Integer.parseInt(mxport);
        }

        // Only the exact lowercase value "on" enables the mode; "ON" or "true" leave it off.
        trustedDeviceModeOn = StringUtils.isNotEmpty( xml.getAttribute( "trustedDeviceMode" ) ) && xml.getAttribute( "trustedDeviceMode" ).equals( "on" );

        authSessionToken = xml.getAttribute( "authSessionToken" );
        otcDeliveryChannel = xml.getAttribute( "otcDeliveryChannel" );
        // An absent otcLength yields an empty string, which parseInt rejects, so the catch turns
        // it into 0 instead of failing the whole parse.
        try
        {
            otcLength = Integer.parseInt( xml.getAttribute( "otcLength" ) );
        }
        catch( NumberFormatException e )
        {
            otcLength = 0;
        }

        // Same fallback as otcLength: a missing or malformed value becomes 0.
        try
        {
            otcResendDelay = Integer.parseInt( xml.getAttribute( "otcResendDelay" ) );
        }
        catch( NumberFormatException e )
        {
            otcResendDelay = 0;
        }
    }

    /**
     * Get error code value from the response
     *
     * @return return error code
     */
    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * Get string representation of the login response
     */
    public String getLoginResponse()
    {
        // Holds the element's whole text content, including the text of any descendant nodes, as
        // getTextContent gathers it.
        return loginResponse;
    }

    /**
     * Return TRUE if login request was successful.
     * Return FALSE otherwise.
     */
    public boolean isSucceeded()
    {
        // Reflects only whether the element name matched the login response name; errorCode is not
        // consulted.
        return isSucceeded;
    }

    /**
     * Return TRUE if the response reports an authorization error.
     * Otherwise FALSE.
     */
    public boolean isAuthorizationError()
    {
        return isAuthorizationError;
    }

    /**
     * Return TRUE if user needs to change his password.
     * Otherwise FALSE.
     */
    public boolean needToChangePassword()
    {
        // True for a forced change (-2) and for an expired password (-1); only the latter also
        // counts as an authorization error.
        return errorCode == ERROR_ForceChangePassword || errorCode == ERROR_PasswordExpired;
    }

    /**
     * True only for code 50, which the constructor also flags as an authorization error.
     */
    public boolean needOTC()
    {
        return errorCode == ERROR_OTC_Required;
    }

    /**
     * True only for code 51, which is also flagged as an authorization error.
     */
    public boolean needTD()
    {
        return errorCode == ERROR_TDA_Required;
    }

    /**
     * @return api version to use for this connection
     */
    public int getApiVersion()
    {
        return apiVersion;
    }

    /**
     * Retrieve the assigned extension number.
     *
     * @return Extension number.
     */
    public String getExtensionNumber()
    {
        return extensionNumber;
    }

    /**
     * Return the user id.
     */
    public String getUserId()
    {
        return userId;
    }

    /**
     * Return soft phone password.
     */
    public String getSoftphonePassword()
    {
        return softphonePassword;
    }

    public boolean isDispatcherConnected()
    {
        return dispatcherConnected;
    }

    public boolean isSmsSupported()
    {
        return smsSupported;
    }

    public int getSipTransport()
    {
        return sipTransport;
    }

    public int getSipPort()
    {
        return sipPort;
    }

    public String getWwwUuid()
    {
        return wwwUuid;
    }

    public long getMaxCstaFileSizeMb()
    {
        return maxCstaFileSizeMb;
    }

    public int getMaxHttpFileSizeMb()
    {
        return maxHttpFileSizeMb;
    }

    public String getAuthSessionToken()
    {
        return authSessionToken;
    }

    public String getOtcDeliveryChannel()
    {
        return otcDeliveryChannel;
    }

    public int getOtcLength()
    {
        return otcLength;
    }

    public int getOtcResendDelay()
    {
        return otcResendDelay;
    }

    public boolean isTrustedDeviceModeOn()
    {
        return trustedDeviceModeOn;
    }
}
