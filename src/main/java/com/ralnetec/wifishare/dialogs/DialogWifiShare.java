/*
 * Reads the current connection from WifiManager when the view is created and shows its SSID. On
 * the share button it checks the password against the chosen type, then sends the network from a
 * background thread. It returns to the UI thread either to show a failure toast or to dismiss and
 * call MainActivity.vWifiCheck. The work is split into the protected hooks onCreateView, getSSID
 * and send, so DialogWifiUpdate can reuse the view and the check and change only what is sent.
 * wifiInfo, etPassword and spType are set in onCreateView and must exist before onClick or send
 * run.
 */
package com.ralnetec.wifishare.dialogs;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetec.wifishare.MainActivity;
import com.ralnetec.wifishare.R;
import com.ralnetec.wifishare.servers.ServerConnector;
import com.ralnetec.wifishare.utils.Utils;
import com.hoangcaodevsdk.controllers.ToastController;

import org.json.JSONObject;

/**
 * Shares the connected Wi-Fi network: its SSID and BSSID, the password and type the user gives,
 * and where the user is.
 */
public class DialogWifiShare extends DialogFragment implements View.OnClickListener {

    protected WifiInfo wifiInfo;
    protected EditText etPassword;
    protected Spinner spType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wifi, container, false);
        getDialog().setTitle(R.string.textviewShareWifiPassword);
        wifiInfo = ((WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        ((TextView) view.findViewById(R.id.tvName)).setText(getSSID());
        etPassword = (EditText) view.findViewById(R.id.etPassword);
        spType = (Spinner) view.findViewById(R.id.spType);
        view.findViewById(R.id.btShare).setOnClickListener(this);
        return view;
    }

    /** The platform gives a UTF-8 SSID in quotes. */
    protected String getSSID() {
        // Every quote character is removed, not only the outer pair, so a name the platform
        // reports as "Home" becomes Home.
        return wifiInfo.getSSID().replace("\"", "");
    }

    @Override
    public void onClick(View v) {
        final String wifiPassword = etPassword.getText().toString();
        // The spinner's positions are the types: "0" open, "1" WEP, "2" WPA.
        final String wifiType = Integer.toString(spType.getSelectedItemPosition());
        // Only the open type may have an empty password; any other type with an empty field shakes
        // the field and sends nothing.
        if (!wifiType.equals("0") && wifiPassword.length() == 0) {
            etPassword.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            return;
        }
        // Taken on the UI thread so that the background work and the posted result both use this
        // one Activity rather than calling getActivity() later.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject jsonObject = send(activity, wifiPassword, wifiType);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonObject == null) {
                            ToastController.vToastCannotConnectToServer(activity);
                        } else {
                            dismiss();
                            // The server now knows the network, so the next tap offers the update.
                            MainActivity.vWifiCheck();
                        }
                    }
                });
            }
        }).start();
    }

    /** Runs on a background thread. */
    protected JSONObject send(Activity activity, String wifiPassword, String wifiType) {
        return ServerConnector.insertWifi(getSSID(), wifiInfo.getBSSID(), wifiPassword, wifiType,
                Double.toString(MainActivity.lat), Double.toString(MainActivity.lon),
                Utils.getAddress(activity, MainActivity.lat, MainActivity.lon));
    }
}
