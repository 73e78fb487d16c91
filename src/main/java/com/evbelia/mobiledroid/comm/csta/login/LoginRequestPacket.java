/*
 * Builds the CSTA login request that the client sends to authenticate. The constructor captures
 * credentials, push settings and device identifiers. writeContent then serializes them in a fixed
 * order: platform, version and API attributes first, then the optional trusted-device and
 * web-token attributes, the capability lists, and the push attributes when a token is present. The
 * userName and pwd child elements come last, because XmlSerializer accepts attributes only before
 * any content of the current tag.
 */
package com.evbelia.mobiledroid.comm.csta.login;

import android.util.Base64;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.FcmToken;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;

import org.xmlpull.v1.XmlSerializer;

/**
 * The Login Request Packet provides Java representation for the CSTA login request packet.
 */
public class LoginRequestPacket extends CstaPacket
{
    public enum Capability
    {
        CAPABILITY_FILE_TRANSFER,
        CAPABILITY_CALLRECORD
    }

    private static final String PLATFORM_NAME = "Android";
    private final String userName;
    private final String password;
    private final String webSession;
    private boolean usePushNotify;
    private boolean pushClean;
    private String fcmToken;
    private String trustedDeviceId;
    /**
     * Both capabilities are sent by default, and each entry adds one attribute in writeContent, so
     * listing an entry twice would write the same attribute twice.
     */
    private Capability[] options = new Capability[] { Capability.CAPABILITY_FILE_TRANSFER, Capability.CAPABILITY_CALLRECORD };

    public LoginRequestPacket(String userName, String password, boolean usePushNotify, boolean pushClean, FcmToken fcmToken, String webSession, String trustedDeviceId)
    {
        super( CstaSchema.LOGIN_REQUEST_QNAME );
        this.trustedDeviceId = "";

        this.userName = userName;
        this.password = password;
        this.trustedDeviceId = trustedDeviceId;
        this.usePushNotify = usePushNotify;
        this.pushClean = pushClean;
        // fcmToken must be non-null, since toString is called on it here; its text later decides
        // whether any push attributes are written.
        this.fcmToken = fcmToken.toString();
        this.webSession = webSession;
    }

    @Override
    public void writeContent( XmlSerializer s ) throws Exception
    {
        s.attribute("", "type", "User");
        s.attribute("", "platform", PLATFORM_NAME);
        s.attribute("", "version", AppContext.getVersion());
        // Advertises API version 17 whatever version the server later reports.
        s.attribute("", "apiVersion", String.valueOf(LoginResponsePacket.API_VERSION_17));

        if( StringUtils.isNotEmpty( trustedDeviceId ) )
        {
            s.attribute("", "trustedDeviceId", trustedDeviceId);
        }
        if( StringUtils.isNotEmpty( webSession ) )
        {
            s.attribute("", "webToken", webSession);
        }

        for( Capability option : options )
        {
            switch( option )
            {
                case CAPABILITY_FILE_TRANSFER:
                    s.attribute( "", "loginCapab", "Audio|Video|Im|BinIm|911Support|WebChat|HttpFileTransfer|Mfa" );
                    break;
                case CAPABILITY_CALLRECORD:
                    s.attribute( "", "mediaCapab", "Voicemail|Fax|CallRec" );
                    break;
            }
        }
        // With an empty token no push attributes are sent at all, so usePushNotify and pushClean
        // are then ignored.
        if( !StringUtils.isEmpty(fcmToken) )
        {
            s.attribute( "", "push_ntf", Boolean.toString( usePushNotify ) );
            s.attribute( "", "push_token", fcmToken );
            // Older servers still expect the push_clean flag
            if( UserSettings.getInstance().getApiVersion() <= LoginResponsePacket.API_VERSION_9 )
            {
                s.attribute( "", "push_clean", Boolean.toString( pushClean ) );
            }
            s.attribute( "", "push_bundle_id", AppContext.getAppContext().getPackageName() );
        }
        writeElement( s, "", "userName", userName );

        // The pwd element is sent exactly as stored and is left out when the password is null or
        // empty, so only userName is written.
        final String password = this.password;
        if( StringUtils.isNotEmpty( password ) )
        {
            writeElement( s, "", "pwd", password );
        }
    }

    private static String encodePassword( String input )
    {
        if( StringUtils.isBlank( input ) ) return null;
        byte[] hash = StringUtils.SHA1( input );
        if( hash == null ) return null;        
        String encoded = Base64.encodeToString( hash, Base64.NO_WRAP );
        return encoded + "\r\n";
    }
}
