/*
 * Builds the XML login request sent to the server. The constructors store the credentials and,
 * optionally, the push notification settings with the FCM token; writeContent writes them as
 * attributes and child elements. Unless clear text is requested, the password is sent as a Base64
 * SHA-1 digest produced by encodePassword and SHA1.
 */
package com.evbelia.mobiledroid.comm.csta;

import android.util.Base64;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.model.FcmToken;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.xmlpull.v1.XmlSerializer;

public class LoginRequestPacket extends CstaPacket {
    private static final String PLATFORM_NAME = "Android";

    public enum Capability {
        CAPABILITY_FILE_TRANSFER,
        CAPABILITY_CALLRECORD
    }

    private String userName;
    private String password;
    private String fcmToken;
    private boolean usePushNotify;
    private boolean pushClean;

    /**
     * Chooses between sending the password as given and sending its encoded digest.
     */
    private boolean useClearTextPassword = false;
    /**
     * Each listed capability adds one fixed capability attribute in writeContent.
     */
    private Capability[] options = new Capability[]{
            Capability.CAPABILITY_FILE_TRANSFER,
            Capability.CAPABILITY_CALLRECORD
    };

    public LoginRequestPacket(String userName, String password, boolean useClearTextPassword) {
        super(CstaSchema.LOGIN_REQUEST_QNAME);
        this.userName = userName;
        this.password = password;
        this.useClearTextPassword = useClearTextPassword;
    }
    public LoginRequestPacket(String userName, String password, boolean useClearTextPassword, boolean usePushNotify, boolean pushClean, FcmToken token) {
        super(CstaSchema.LOGIN_REQUEST_QNAME);
        this.userName = userName;
        this.password = password;
        this.useClearTextPassword = useClearTextPassword;
        this.usePushNotify = usePushNotify;
        this.pushClean = pushClean;
        // The token must be non-null, because toString is called on it here.
        fcmToken = token.toString();
    }

    public boolean useClearTextPassword() {
        return useClearTextPassword;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception {
        serializer.attribute("", "type", "User");
        serializer.attribute("", "platform", PLATFORM_NAME);
        serializer.attribute("", "version", AppContext.getVersion());
        serializer.attribute("", "apiVersion", String.valueOf(LoginResponsePacket.API_VERSION_17));

        for (Capability option : options) {
            switch (option) {
                case CAPABILITY_FILE_TRANSFER:
                    serializer.attribute("", "loginCapab", "Audio|Im|BinIm|HttpFileTransfer");
                    break;
                case CAPABILITY_CALLRECORD:
                    serializer.attribute("", "mediaCapab", "Voicemail|Fax|CallRec");
                    break;
            }
        }

        // Push attributes are written only when a token string is present, so the three-argument
        // constructor never sends them. push_clean is added only when the stored API version is 9
        // or lower.
        if (StringUtils.isNotEmpty(fcmToken)) {
            serializer.attribute("", "push_ntf", Boolean.toString(usePushNotify));
            serializer.attribute("", "push_token", fcmToken);
            if (UserSettings.getInstance().getApiVersion() <= LoginResponsePacket.API_VERSION_9) serializer.attribute("", "push_clean", Boolean.toString(pushClean));
            serializer.attribute("", "push_bundle_id", AppContext.getAppContext().getPackageName());
        }

        writeElement(serializer, "", "userName", userName);

        // A blank password or a failed digest encodes to null. An empty clear-text password is
        // also skipped, so in either case the pwd element is left out.
        String pwd = useClearTextPassword ? password : encodePassword(password);
        if (StringUtils.isNotEmpty(pwd)) {
            writeElement(serializer, "", "pwd", pwd);
        }
    }

    private static String encodePassword(String password) {
        if (StringUtils.isBlank(password)) {
            return null;
        }

        byte[] passwordBytes = SHA1(password);

        if (passwordBytes == null) {
            return null;
        }
        // A SHA-1 digest is 20 bytes, which Base64 turns into 28 characters; the appended CRLF
        // makes 30.
        String encoded = Base64.encodeToString(passwordBytes, Base64.NO_WRAP);
        encoded += "\r\n";

        return encoded;
    }

    /**
     * Hashes the UTF-8 bytes of the password and returns null if SHA-1 or UTF-8 is unavailable.
     */
    protected static byte[] SHA1(String password) {
        try {
            MessageDigest digestHandler = MessageDigest.getInstance("SHA-1");
            byte[] bytes = password.getBytes("UTF-8");
            digestHandler.update(bytes, 0, bytes.length);
            return digestHandler.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
