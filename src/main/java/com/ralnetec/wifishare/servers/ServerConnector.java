/*
 * Each public method names a server action and passes its arguments as key and value pairs to get.
 * get builds the URL, downloads it through Constants.downloadUrl and parses the body. insertWifi
 * and updateWifi also send Build.MODEL as the creating or updating user. Any failure, whether in
 * encoding, the network or parsing, is caught in get, so callers only test for null.
 */
package com.ralnetec.wifishare.servers;

import android.os.Build;

import com.ralnetec.wifishare.utils.Constants;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * GET requests to the app's server. Each returns the parsed answer, or null when the server can't
 * be reached or answers no JSON.
 */
public class ServerConnector {

    public static JSONObject checkWifis(String wifiBSSID) {
        return get("checkWifis", KEY.wifiBSSID, wifiBSSID);
    }

    public static JSONObject selectWifis(String wifiLatitude, String wifiLongitude, int page) {
        return get("selectWifis", KEY.wifiLatitude, wifiLatitude, KEY.wifiLongitude, wifiLongitude,
                KEY.page, Integer.toString(page));
    }

    public static JSONObject insertWifi(String wifiSSID, String wifiBSSID, String wifiPassword, String wifiType,
                                        String wifiLatitude, String wifiLongitude, String wifiAddress) {
        return get("insertWifi", KEY.wifiSSID, wifiSSID, KEY.wifiBSSID, wifiBSSID, KEY.wifiPassword, wifiPassword,
                KEY.wifiType, wifiType, KEY.wifiLatitude, wifiLatitude, KEY.wifiLongitude, wifiLongitude,
                KEY.wifiAddress, wifiAddress, KEY.wifiUserCreate, Build.MODEL);
    }

    public static JSONObject updateWifi(String wifiBSSID, String wifiPassword, String wifiType) {
        return get("updateWifi", KEY.wifiBSSID, wifiBSSID, KEY.wifiPassword, wifiPassword, KEY.wifiType, wifiType,
                KEY.wifiUserUpdate, Build.MODEL);
    }

    /** keysAndValues alternate: key, value, key, value... */
    private static JSONObject get(String action, String... keysAndValues) {
        try {
            // The action is appended to serverUrl as read at call time, so changing
            // Constants.serverUrl redirects every later request.
            StringBuilder url = new StringBuilder(Constants.serverUrl).append(action);
            // For example, checkWifis("00:00:00:00:00:0f") yields serverUrl +
            // "checkWifis?wifiBSSID=00%3A00%3A00%3A00%3A00%3A0f". A null value or an odd number of
            // arguments throws here and ends as null.
            for (int i = 0; i < keysAndValues.length; i += 2)
                url.append(i == 0 ? "?" : "&").append(keysAndValues[i]).append("=")
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            return new JSONObject(Constants.downloadUrl(url.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
