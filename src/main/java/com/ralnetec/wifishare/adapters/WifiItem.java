/*
 * Holds one network as twelve public, mutable text fields, set straight from the constructor's
 * arguments in the same order. Nothing is parsed or checked here: the type stays a digit string
 * that DialogWifiInfo turns into an index, and WifiAdapter shows the distance exactly as stored,
 * for example "111 m".
 */
package com.ralnetec.wifishare.adapters;

/**
 * One shared Wi-Fi network as the server lists it; every field is the server's text.
 */
public class WifiItem {

    public String wifiId, wifiSSID, wifiPassword, wifiType, wifiLatitude, wifiLongitude, wifiAddress,
            wifiUserCreate, wifiUserUpdate, wifiTimeCreate, wifiTimeUpdate, wifiDistance;

    public WifiItem(String wifiId, String wifiSSID, String wifiPassword, String wifiType, String wifiLatitude,
                    String wifiLongitude, String wifiAddress, String wifiUserCreate, String wifiUserUpdate,
                    String wifiTimeCreate, String wifiTimeUpdate, String wifiDistance) {
        this.wifiId = wifiId;
        this.wifiSSID = wifiSSID;
        this.wifiPassword = wifiPassword;
        this.wifiType = wifiType;
        this.wifiLatitude = wifiLatitude;
        this.wifiLongitude = wifiLongitude;
        this.wifiAddress = wifiAddress;
        this.wifiUserCreate = wifiUserCreate;
        this.wifiUserUpdate = wifiUserUpdate;
        this.wifiTimeCreate = wifiTimeCreate;
        this.wifiTimeUpdate = wifiTimeUpdate;
        this.wifiDistance = wifiDistance;
    }
}
