/*
 * Holds the settings for a SIP account: transport, SIP and RTP ports, user agent, NAT and
 * echo-cancellation flags, log path and the account credentials. It travels between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order and types, so any new field needs both changed. getConnectionString derives
 * the registrar target from the credentials and the transport id.
 */
package com.evbelia.mobiledroid.sip;

import android.os.Parcel;
import android.os.Parcelable;

import com.evbelia.mobiledroid.utils.AppConst;
import com.evbelia.sip.model.Credentials;

// Struct class
public class SipConfig implements Parcelable {

    // transport ids
    public final static int TRANSPORT_UDP = 1;
    public final static int TRANSPORT_TCP = 2;
    public final static int TRANSPORT_TLS = 3;
    /**
     * TRANSPORT_MX is the default transport but has no case in getConnectionString, so it yields
     * "udp".
     */
    public final static int TRANSPORT_MX = 4;

    /**
     * Unlike the final ids, this is a mutable static any code can reassign.
     */
    public static int DEFAULT_RENDER_DEVICE = 0;

    public final static int FRONT_CAMERA_CAPTURE_DEVICE = 1;
    public final static int BACK_CAMERA_CAPTURE_DEVICE = 2;


    public static String H264_CODEC_ID = "H264/97";
    public static String PROFILE_LEVEL_ID_HEADER = "profile-level-id";
    public static String PROFILE_LEVEL_ID_JANUS_BRIDGE = "42e01f";
    public static String PROFILE_LEVEL_ID_LOCAL = "42e01e";
    public static int H264_DEF_WIDTH = 320;
    public static int H264_DEF_HEIGHT = 480;


    private int sipTransport = TRANSPORT_MX;

    private int sipPort = 5062;

    /**
     * Starts at AppConst.DEFAULT_RTP_START_PORT, which is 3000.
     */
    private int transportPort = AppConst.DEFAULT_RTP_START_PORT;

    private String userAgent = "Pjsua2 Android";

    private boolean useNAT = false;

    private boolean useAEC = true;

    private int tailAEC = 200;

    private String logFilePath;

    private Credentials credentials;

    /**
     * Only credentials come from the caller; every other field keeps its declared default until a
     * setter changes it.
     */
    public SipConfig( Credentials credentials ) {
        this.credentials = credentials;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt( sipTransport );
        dest.writeInt( sipPort );
        dest.writeInt( this.transportPort );
        dest.writeString( userAgent );
        // Booleans are stored as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte( (byte) (this.useNAT ? 1 : 0) );
        dest.writeByte( (byte) (this.useAEC ? 1 : 0) );
        dest.writeInt( this.tailAEC );
        dest.writeString( this.logFilePath );
        // Credentials are nested as their own Parcelable and read back with the Credentials class
        // loader.
        dest.writeParcelable( credentials, flags );
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch shifts every later
     * value.
     */
    protected SipConfig(Parcel in) {
        sipTransport = in.readInt();
        sipPort = in.readInt();
        this.transportPort = in.readInt();
        userAgent = in.readString();
        this.useNAT = in.readByte() != 0;
        this.useAEC = in.readByte() != 0;
        this.tailAEC = in.readInt();
        this.logFilePath = in.readString();
        this.credentials = in.readParcelable( Credentials.class.getClassLoader() );
    }

    /**
     * The Parcelable mechanism finds this static field by the name CREATOR to rebuild instances
     * and arrays.
     */
    public static final Parcelable.Creator<SipConfig> CREATOR = new Parcelable.Creator<SipConfig>() {
        @Override
        public SipConfig createFromParcel(Parcel source) {
            return new SipConfig(source);
        }

        @Override
        public SipConfig[] newArray(int size) {
            return new SipConfig[size];
        }
    };


    public int getSipPort() {
        return sipPort;
    }

    public void setSipPort(int sipPort) {
        this.sipPort = sipPort;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public int getSipTransport() {
        return sipTransport;
    }

    public void setSipTransport( int t ) {
        this.sipTransport = t;
    }

    public int getTransportPort() {
        return this.transportPort;
    }

    public void setTransportPort( int transportPort ) {
        this.transportPort = transportPort;
    }

    public boolean isUseNAT() {
        return useNAT;
    }

    public void setUseNAT( boolean useNAT ) {
        this.useNAT = useNAT;
    }

    public boolean isUseAEC() {
        return useAEC;
    }

    public void setUseAEC( boolean useAEC ) {
        this.useAEC = useAEC;
    }

    public int getTailAEC() {
        return tailAEC;
    }

    public void setTailAEC( int tailAEC ) {
        this.tailAEC = tailAEC;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public void setLogFilePath( String logFilePath ) {
        this.logFilePath = logFilePath;
    }

    /**
     * Uses the credentials' host and port, not sipPort. Example: host "sip.example", port 5061,
     * TRANSPORT_TLS gives "sip.example:5061;transport=tls"; UDP, MX and unknown ids give "udp".
     */
    public String getConnectionString() {
        String transportStr = "udp";
        switch (this.sipTransport) {
            case TRANSPORT_TCP:
                transportStr = "tcp";
                break;
            case TRANSPORT_TLS:
                transportStr = "tls";
                break;
        }
        return credentials.getHost() + ":" + credentials.getPort() +
                ";transport=" + transportStr;
    }

}
