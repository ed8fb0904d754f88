// Stand-in for the maker's SDK (not published): connection state from ConnectivityManager.
package com.hoangcaodevsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private static ConnectivityManager cm(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = cm(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static boolean isInternetConnected(Context context) {
        NetworkInfo info = cm(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
