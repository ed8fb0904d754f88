/*
 * Gives ServerConnector its query parameter names, and readers of the server's answers their JSON
 * field names, in one place. Each string is sent or looked up exactly as written, so changing a
 * value changes what the server receives or which answer field is read. Renaming only the Java
 * constant changes nothing that is sent or read.
 */
package com.ralnetec.wifishare.servers;

/**
 * Names of the server's query parameters and JSON fields; each value equals its name.
 */
public class KEY {
    public static final String result = "result";
    public static final String wifis = "wifis";
    public static final String page = "page";
    public static final String wifiId = "wifiId";
    public static final String wifiSSID = "wifiSSID";
    public static final String wifiBSSID = "wifiBSSID";
    public static final String wifiPassword = "wifiPassword";
    public static final String wifiType = "wifiType";
    public static final String wifiLatitude = "wifiLatitude";
    public static final String wifiLongitude = "wifiLongitude";
    public static final String wifiAddress = "wifiAddress";
    public static final String wifiUserCreate = "wifiUserCreate";
    public static final String wifiUserUpdate = "wifiUserUpdate";
    public static final String wifiTimeCreate = "wifiTimeCreate";
    public static final String wifiTimeUpdate = "wifiTimeUpdate";
    public static final String wifiDistance = "wifiDistance";
}
