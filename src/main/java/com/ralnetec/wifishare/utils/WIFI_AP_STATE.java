/*
 * Names five access point states, from disabling and enabling to failed.
 */
package com.ralnetec.wifishare.utils;

public enum WIFI_AP_STATE {
    WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED, WIFI_AP_STATE_ENABLING,
    WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_FAILED;
};
