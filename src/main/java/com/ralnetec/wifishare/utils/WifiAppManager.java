/*
 * Wraps the WifiManager of one Activity and calls getWifiApState and setWifiApEnabled by
 * reflection, because WifiManager does not expose them publicly. Every reflective failure is
 * printed and turned into a failed state or false rather than thrown.
 */
package com.ralnetec.wifishare.utils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * The device hotspot through WifiManager's hidden methods.
 */
public class WifiAppManager {

    private final WifiManager mWifiManager;

    /**
     * Throws where the device has no Wi-Fi service.
     */
    public WifiAppManager(Activity activity) {
        mWifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager == null)
            throw new UnsupportedOperationException("No Wi-Fi service");
    }

    /**
     * The platform numbers the states from 10 (older versions from 0) in WIFI_AP_STATE's order.
     */
    public WIFI_AP_STATE getWifiApState() {
        try {
            int state = (Integer) mWifiManager.getClass().getMethod("getWifiApState").invoke(mWifiManager);
            // A raw 13 maps to index 3 and a raw 2 to index 2; a value past the enum's end throws
            // and is reported as WIFI_AP_STATE_FAILED.
            return WIFI_AP_STATE.values()[state >= 10 ? state - 10 : state];
        } catch (Exception e) {
            e.printStackTrace();
            return WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
        }
    }

    /**
     * Switches the hotspot; false where the platform refuses or lacks the call.
     */
    public boolean setWifiApEnabled(WifiConfiguration wifiConfig, boolean enabled) {
        try {
            // The lookup needs exactly these parameter types.
            return (Boolean) mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class)
                    .invoke(mWifiManager, wifiConfig, enabled);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
