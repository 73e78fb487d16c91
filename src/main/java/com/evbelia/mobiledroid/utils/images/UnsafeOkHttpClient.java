package com.evbelia.mobiledroid.utils.images;

import com.evbelia.mobiledroid.comm.EasySSLSocketFactory;

import okhttp3.OkHttpClient;

/**
 * OkHttp client builder that accepts every server certificate and host name, for MX servers with
 * self-signed certificates.
 */
public class UnsafeOkHttpClient {

    public static OkHttpClient.Builder getUnsafeOkHttpClient() {
        return new OkHttpClient.Builder()
                .sslSocketFactory(EasySSLSocketFactory.getSocketFactory(), EasySSLSocketFactory.TRUST_ALL)
                .hostnameVerifier((hostname, session) -> true);
    }

    private UnsafeOkHttpClient() {
    }
}
