/*
 * Reuses the share dialog's view and password check, but retitles the dialog, relabels the button
 * and prefills the password and spinner from MainActivity's static update values. It then sends
 * only the BSSID, password and type through ServerConnector.updateWifi, so no SSID, position or
 * address is sent with an update.
 */
package com.ralnetec.wifishare.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralnetec.wifishare.MainActivity;
import com.ralnetec.wifishare.R;
import com.ralnetec.wifishare.servers.ServerConnector;

import org.json.JSONObject;

/**
 * The share dialog for a network the server knows: it starts from the stored password and type
 * (MainActivity.wifiPasswordUpdate, wifiTypeUpdate) and saves the edits.
 */
public class DialogWifiUpdate extends DialogWifiShare {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent must run first: it inflates the view and assigns etPassword and spType, which
        // the prefill below uses.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getDialog().setTitle(R.string.textviewUpdate);
        ((Button) view.findViewById(R.id.btShare)).setText(R.string.textviewUpdate);
        etPassword.setText(MainActivity.wifiPasswordUpdate);
        spType.setSelection(Integer.parseInt(MainActivity.wifiTypeUpdate));
        return view;
    }

    @Override
    protected JSONObject send(Activity activity, String wifiPassword, String wifiType) {
        return ServerConnector.updateWifi(wifiInfo.getBSSID(), wifiPassword, wifiType);
    }
}
