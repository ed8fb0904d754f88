/*
 * Keeps the hotspot's SSID, password and open-network flag in a private SharedPreferences file.
 * Saving writes all three in one commit; each getter reads one key, returning a default when none
 * was saved.
 */
package com.ralnetec.wifishare.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class WifiHotspotSettings {

    /**
     * Also serves as the SharedPreferences file name used by every method here.
     */
    private static String TAG = "WifiHotspotSettings";

    private static String SSID = "SSID";
    private static String password = "password";
    private static String isOpenNetwork = "isOpenNetwork";

    private static String defaultSSID = "Wifi Share";
    private static String defaultPassword = "123456";

    public static void vSaveSettings(Context context, String strSSID, String strPassword, boolean bleIsOpenNetwork) {
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SSID, strSSID);
        editor.putString(password, strPassword);
        editor.putBoolean(isOpenNetwork, bleIsOpenNetwork);
        // commit writes synchronously, so getters called afterwards see the new values.
        editor.commit();
    }

    public static String getSSID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sp.getString(SSID, defaultSSID);
    }

    public static String getPassword(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sp.getString(password, defaultPassword);
    }

    public static boolean getIsOpenNetwork(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // If nothing was saved, this returns true, so the network counts as open despite the
        // default password.
        return sp.getBoolean(isOpenNetwork, true);
    }
}
