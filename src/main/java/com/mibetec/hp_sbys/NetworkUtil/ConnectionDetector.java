/*
 * Checks only that the active network reports itself connected; it does not test whether any
 * server can actually be reached.
 */
package com.mibetec.hp_sbys.NetworkUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected active network.
 */
public class ConnectionDetector {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service available the device is treated as offline.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network, as in airplane mode, gives false; a network that is still connecting
        // also gives false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
