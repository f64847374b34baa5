/*
 * Reports whether the device has a connected network, and whether that network is Wi-Fi, by asking
 * the system connectivity service for the active network.
 */
package com.caldario.libs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's network state; setContext runs at start. */
public class NetworkUtils {

    /**
     * Null until setContext runs, so setContext must be called before isOnline or isWifiOnline.
     */
    private static ConnectivityManager connectivity;

    public static void setContext(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isOnline() {
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network gives a null info, which counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isWifiOnline() {
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
