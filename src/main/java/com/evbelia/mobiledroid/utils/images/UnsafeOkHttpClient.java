package com.evbelia.mobiledroid.utils.images;

import okhttp3.OkHttpClient;

/**
 * OkHttp client builder for MX servers; it keeps OkHttp's default certificate and host name checks.
 */
public class UnsafeOkHttpClient {

    public static OkHttpClient.Builder getUnsafeOkHttpClient() {
        return new OkHttpClient.Builder();
    }

    private UnsafeOkHttpClient() {
    }
}
