// Stand-in for TrueTime's com.instacart.library.truetime.TrueTimeRx (network time over SNTP; no
// registry here serves it). It contacts no time server: initializing takes the device clock as the
// true time, and now() answers from the device clock. Only the members the app calls.
package com.instacart.library.truetime;

import android.content.Context;

import java.util.Date;

import io.reactivex.Single;

public class TrueTimeRx {

    private static final TrueTimeRx INSTANCE = new TrueTimeRx();
    private static volatile boolean initialized;

    public static TrueTimeRx build() {
        return INSTANCE;
    }

    /**
     * Nothing is cached, since no server time is ever fetched.
     */
    public TrueTimeRx withSharedPreferencesCache(Context context) {
        return this;
    }

    /**
     * The host is not contacted.
     */
    public Single<Date> initializeRx(String ntpHost) {
        return Single.fromCallable(() -> {
            initialized = true;
            return now();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Date now() {
        return new Date();
    }
}
