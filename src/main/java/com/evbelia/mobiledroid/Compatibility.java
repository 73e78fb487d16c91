package com.evbelia.mobiledroid;

import android.os.Build;

import com.evbelia.mobiledroid.utils.UserSettings;

/**
 * Guards for the Android SDK level of the device and for the API version of the MX server the
 * user is signed in to (stored in UserSettings at login).
 */
public class Compatibility {

    private Compatibility() {
    }

    /**
     * @return true if the device runs the given SDK level or a later one
     */
    public static boolean isCompatibleSDK(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    /**
     * @return true if the server's API version is the given one or a later one
     */
    public static boolean isCompatibleMX(int mxVersion) {
        return UserSettings.getInstance().getApiVersion() >= mxVersion;
    }

    public static boolean hasNougat() {
        return isCompatibleSDK(Build.VERSION_CODES.N);
    }

    public static boolean hasOreo() {
        return isCompatibleSDK(Build.VERSION_CODES.O);
    }

    public static boolean hasAndroid10() {
        return isCompatibleSDK(Build.VERSION_CODES.Q);
    }
}
