/*
 * Checks connectivity through the system ConnectivityManager.
 */
package com.milator.duducarolvideos.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * Whether the active network is connected.
     */
    public static boolean hasConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so that case counts
        // as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
