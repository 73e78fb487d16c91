package com.evbelia.mobiledroid.comm;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Socket factory for the CSTA TLS connection to the user's MX server. The server's certificate is
 * self-signed, so every certificate is accepted.
 */
public class EasySSLSocketFactory {

    /** Accepts every certificate; UnsafeOkHttpClient uses it too. */
    public static final X509TrustManager TRUST_ALL = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    private static SSLSocketFactory socketFactory;

    private EasySSLSocketFactory() {
    }

    public static synchronized SSLSocketFactory getSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{TRUST_ALL}, new SecureRandom());
                socketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                throw new IllegalStateException("TLS is not available", e);
            }
        }
        return socketFactory;
    }
}
