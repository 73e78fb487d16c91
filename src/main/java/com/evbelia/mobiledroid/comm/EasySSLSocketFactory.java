package com.evbelia.mobiledroid.comm;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory for the CSTA TLS connection to the user's MX server, with the platform's default
 * certificate checks (CstaConnector checks the host name).
 */
public class EasySSLSocketFactory {

    private static SSLSocketFactory socketFactory;

    private EasySSLSocketFactory() {
    }

    public static synchronized SSLSocketFactory getSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                socketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                throw new IllegalStateException("TLS is not available", e);
            }
        }
        return socketFactory;
    }
}
