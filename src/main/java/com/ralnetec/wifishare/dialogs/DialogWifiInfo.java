/*
 * Builds an AlertDialog from the static selected* fields that WifiAdapter sets just before showing
 * this fragment. The SSID is the title, and the message has five lines: password, type, address,
 * the creating and updating users, and the creation and update times. The OK button has no
 * listener, so it only closes the dialog. The fields are read when onCreateDialog runs, so the
 * dialog shows whatever they hold at that moment.
 */
package com.ralnetec.wifishare.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ralnetec.wifishare.R;
import com.ralnetec.wifishare.adapters.WifiAdapter;
import com.hoangcaodevsdk.utils.TextUtils;

/**
 * The selected Wi-Fi network (WifiAdapter.selected*) in full.
 */
public class DialogWifiInfo extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A password that TextUtils.isStringNull rejects is replaced by the textviewWifiNoPassword
        // text.
        String wifiPassword = TextUtils.isStringNull(WifiAdapter.selectedWifiPassword) ?
                getString(R.string.textviewWifiNoPassword) : WifiAdapter.selectedWifiPassword;
        // The type digit is an index into the wifiTypes array, so "0" picks its first entry and
        // "2" its third.
        String wifiType = getResources().getStringArray(R.array.wifiTypes)[Integer.parseInt(WifiAdapter.selectedWifiType)];
        return new AlertDialog.Builder(getActivity()).setTitle(WifiAdapter.selectedWifiSSID)
                .setMessage(new StringBuilder()
                        .append(getString(R.string.textviewWifiPassword)).append(": ").append(wifiPassword)
                        .append("\n").append(getString(R.string.textviewWifiType)).append(": ").append(wifiType)
                        .append("\n").append(getString(R.string.textviewWifiAddress)).append(": ").append(WifiAdapter.selectedWifiAddress)
                        .append("\n").append(getString(R.string.textviewWifiUsers)).append(": ").append(WifiAdapter.selectedWifiUserCreate)
                        .append(", ").append(WifiAdapter.selectedWifiUserUpdate)
                        .append("\n").append(getString(R.string.textviewWifiTimes)).append(": ").append(WifiAdapter.selectedWifiTimeCreate)
                        .append(", ").append(WifiAdapter.selectedWifiTimeUpdate).toString())
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
