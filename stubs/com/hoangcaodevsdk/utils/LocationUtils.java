// Stand-in for the maker's SDK (not published): whether a location provider is on.
package com.hoangcaodevsdk.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

    public static boolean isEnableLocationService(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
