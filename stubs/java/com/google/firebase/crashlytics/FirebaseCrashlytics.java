// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Google's crash-report service;
// not rebuilt here). Reports go to the local log only, nothing is sent. Only the members the app
// calls.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "Exception for user " + userId, throwable);
    }
}
