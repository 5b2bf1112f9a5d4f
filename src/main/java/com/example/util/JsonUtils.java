/*
 * Reports whether the device has an active network that is connected, as seen by the system
 * connectivity service.
 */
package com.example.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class JsonUtils {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no default network this is null, which counts as offline.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
