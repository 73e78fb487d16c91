// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Google's analytics service; not
// rebuilt here). Nothing is recorded or sent anywhere. Only the members the app calls.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    private FirebaseAnalytics() {
    }
}
