/*
 * Holds SIP account settings, passed to the service as serializable intent data with the start
 * command. The defaults are MX transport, SIP port 5062, transport port 3000, echo cancellation on
 * with a tail of 200, and NAT off. getConnectionString builds the server address from the
 * credentials' host and port plus a transport parameter.
 */
package com.evbelia.sip.model;

import java.io.Serializable;

public class SipConfig implements Serializable {
    /**
     * Transport codes held in sipTransport. Only TCP and TLS get their own name in
     * getConnectionString, while UDP and MX both produce udp.
     */
    public static final int TRANSPORT_UDP = 1;
    public static final int TRANSPORT_TCP = 2;
    public static final int TRANSPORT_TLS = 3;
    public static final int TRANSPORT_MX = 4;

    private int sipTransport = TRANSPORT_MX;
    private int sipPort = 5062;
    private int transportPort = 3000;
    private String userAgent = "Pjsua2 Android";
    private boolean useNAT = false;
    private boolean useAEC = true;
    private int tailAEC = 200;
    private String logFilePath;
    private Credentials credentials;

    /**
     * getConnectionString reads these credentials without a null check, so a null passed here
     * fails there with a NullPointerException.
     */
    public SipConfig(Credentials credentials) {
        this.credentials = credentials;
    }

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

    public void setSipTransport(int sipTransport) {
        this.sipTransport = sipTransport;
    }

    public int getTransportPort() {
        return transportPort;
    }

    public void setTransportPort(int transportPort) {
        this.transportPort = transportPort;
    }

    public boolean isUseNAT() {
        return useNAT;
    }

    public void setUseNAT(boolean useNAT) {
        this.useNAT = useNAT;
    }

    public boolean isUseAEC() {
        return useAEC;
    }

    public void setUseAEC(boolean useAEC) {
        this.useAEC = useAEC;
    }

    public int getTailAEC() {
        return tailAEC;
    }

    public void setTailAEC(int tailAEC) {
        this.tailAEC = tailAEC;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    /**
     * Uses the credentials' port, not sipPort or transportPort. For example, host h, port 5060 and
     * TRANSPORT_TLS give "h:5060;transport=tls", while the default TRANSPORT_MX gives
     * "h:5060;transport=udp".
     */
    public String getConnectionString() {
        String transport = "udp";
        switch (sipTransport) {
            case SipConfig.TRANSPORT_TCP:
                transport = "tcp";
                break;
            case SipConfig.TRANSPORT_TLS:
                transport = "tls";
                break;
        }
        return credentials.getHost() + ":" + credentials.getPort() + ";transport=" + transport;
    }
}
