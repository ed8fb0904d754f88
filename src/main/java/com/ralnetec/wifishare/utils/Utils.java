/*
 * Static helpers that turn the app's stored values into what the map screens show: icons for type
 * digits, zoom and distance for map geometry, a one-line address for a position, and the route
 * request URL. None keeps state. getAddress makes a blocking Geocoder lookup, and DialogWifiShare
 * calls it from a background thread.
 */
package com.ralnetec.wifishare.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.ralnetec.wifishare.R;

import java.util.List;

public class Utils {

    /**
     * Wi-Fi types: "0" open, "1" WEP, "2" WPA.
     */
    public static int getWifiTypeIcon(String wifiType) {
        // Anything but "1" or "2", null included, gets the open icon.
        if ("1".equals(wifiType))
            return R.drawable.ic_wifi_wep;
        if ("2".equals(wifiType))
            return R.drawable.ic_wifi_wpa;
        return R.drawable.ic_wifi_open;
    }

    /**
     * The search radius in metres.
     */
    public static int getRadius(Context context) {
        return context.getResources().getInteger(R.integer.radius);
    }

    /**
     * The zoom that shows a circle of this radius in metres (zoom 16 spans about 500 m); radii
     * under 100 m zoom as 100 m does.
     */
    public static int getMapZoomLevel(double radius) {
        // Radius 1000 gives scale 3 and zoom 16 - 1.58, truncated to 14. Radius 50 counts as 100,
        // giving scale 0.3 and zoom 17.7, truncated to 17.
        double scale = Math.max(radius, 100) * 1.5 / 500;
        return (int) (16 - Math.log(scale) / Math.log(2));
    }

    /**
     * Distance in metres.
     */
    public static float getDistance(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * The Geocoder's first address for the point, its lines joined, or "" when it has none.
     */
    public static String getAddress(Context context, double lat, double lon) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(lat, lon, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
                    sb.append(i == 0 ? "" : ", ").append(address.getAddressLine(i));
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDirectionsUrl(LatLng origin, LatLng dest) {
        return Constants.directionsUrl + "?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + dest.latitude + "," + dest.longitude;
    }
}
