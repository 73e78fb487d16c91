/*
 * Reads the state of the active network and of the phone radio for callers that pass in a Context.
 * hasInternetConnection, getType and getNetworkClass all start from getActiveNetworkInfo, so they
 * agree on which network is active. The signal and emergency checks go to TelephonyManager
 * instead, and pick the API by the running SDK level.
 */
package com.evbelia.mobiledroid.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Connectivity helpers over ConnectivityManager and TelephonyManager.
 */
public class NetworkUtils {

    /**
     * True only when an active network exists and reports itself connected; no server is
     * contacted, so a connected network without internet access still gives true.
     */
    public static boolean hasInternetConnection(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE...), or -1 without
     * one.
     */
    public static int getType(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        return activeNetwork != null ? activeNetwork.getType() : -1;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", or "Unknown".
     */
    public static String getNetworkClass(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        if (activeNetwork == null) {
            return "Unknown";
        }
        // Wi-Fi is tested before the subtype is read; any other network maps its TelephonyManager
        // subtype to a generation, for example NETWORK_TYPE_HSPAP gives "3G" and
        // NETWORK_TYPE_IWLAN is counted as "4G".
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (activeNetwork.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "Unknown";
        }
    }

    /**
     * Cellular signal level 0 (none) to 4 (great), or -1 when it cannot be read.
     */
    public static int getSignalStrength(Context context) {
        // TelephonyManager.getSignalStrength exists only from API 28 (P), so older devices get -1,
        // as does a missing service or a null reading.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return -1;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrength signalStrength = telephonyManager != null ? telephonyManager.getSignalStrength() : null;
        return signalStrength != null ? signalStrength.getLevel() : -1;
    }

    public static boolean isEmergencyCall(Context context, String number) {
        // From Android Q the check goes through TelephonyManager.isEmergencyNumber; older releases
        // use the static PhoneNumberUtils.isEmergencyNumber.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.isEmergencyNumber(number);
        }
        return PhoneNumberUtils.isEmergencyNumber(number);
    }

    /**
     * Shared by the three active-network methods; it gives null when no network is active, which
     * they turn into false, -1 or "Unknown".
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    private NetworkUtils() {
    }
}
