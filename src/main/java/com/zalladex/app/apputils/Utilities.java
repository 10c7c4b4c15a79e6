/*
 * Android helpers: a string resource looked up through a context, and a check for a connected
 * active network.
 */
package com.zalladex.app.apputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utilities {
    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so info is checked for null
        // before isConnected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
