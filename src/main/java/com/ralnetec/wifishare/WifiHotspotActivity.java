/*
 * Lets the user start or stop the device's wifi hotspot with a chosen name and either no password
 * or a WPA-PSK password. The form is filled from the saved hotspot settings, and the open-network
 * checkbox disables the password field. Turn on stops a running hotspot, passes a new
 * WifiConfiguration to WifiAppManager and saves the form; Turn off stops the hotspot only if it is
 * running. After each change, vScan creates a new manager and shows a header spinner for three
 * seconds. A banner ad is loaded on every resume.
 */
package com.ralnetec.wifishare;

import android.app.Activity;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralnetec.wifishare.utils.WifiAppManager;
import com.ralnetec.wifishare.utils.WifiHotspotSettings;
import com.hoangcaodevsdk.RalneTecSDK;
import com.hoangcaodevsdk.controllers.AnimationController;
import com.hoangcaodevsdk.controllers.DialogController;

public class WifiHotspotActivity extends FragmentActivity implements View.OnClickListener {

    private Activity mActivity = WifiHotspotActivity.this;

    private TextView tvHeaderTitle;
    private ImageButton ibHeaderLeft, ibHeaderRight;
    private CheckBox cbOpenNetwork;
    private EditText etSSID, etPassword;
    /**
     * Rebuilt on each Turn on, so no SSID or key carries over from an earlier press.
     */
    private WifiConfiguration wifiConfiguration;
    /**
     * Created in vScan, so a new instance replaces it after each change the buttons make.
     */
    private WifiAppManager wifiAppManager;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard hidden when the screen opens, even though the form starts with
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        vInitUI();
        // Any exception from building WifiAppManager or starting the spinner is reported as
        // missing hotspot support in a dialog; the activity is not finished, so the form stays
        // open.
        try {
            vScan();
        } catch (Exception e) {
            DialogController.vDialogConfirm(mActivity, getString(R.string.appName), getString(R.string.toastNotSupportWifiHotspot), true);
        }
        RalneTecSDK.vRefreshScreen(mActivity);
    }

    private void vInitUI() {
        setContentView(R.layout.activity_wifihotspot);

        //Header
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ibHeaderLeft = (ImageButton) findViewById(R.id.ibHeaderLeft);
        ibHeaderRight = (ImageButton) findViewById(R.id.ibHeaderRight);

        etSSID = (EditText) findViewById(R.id.etSSID);
        etPassword = (EditText) findViewById(R.id.etPassword);
        cbOpenNetwork = (CheckBox) findViewById(R.id.cbOpenNetwork);

        tvHeaderTitle.setText(getString(R.string.textviewShareWifiHotspot));
        ibHeaderLeft.setImageResource(R.drawable.ic_back_white);
        ibHeaderLeft.setOnClickListener(this);

        //AppSetting
        etSSID.setText(WifiHotspotSettings.getSSID(mActivity));
        etPassword.setText(WifiHotspotSettings.getPassword(mActivity));

        // setChecked runs before the listener is attached at the next step, so the listener does
        // not fire here and the field is styled directly instead.
        if (WifiHotspotSettings.getIsOpenNetwork(mActivity)) {
            etPassword.setBackgroundResource(R.drawable.bg_edittext_disable);
            etPassword.setEnabled(false);
            cbOpenNetwork.setChecked(true);
        } else {
            etPassword.setBackgroundResource(R.drawable.bg_edittext_normal);
            etPassword.setEnabled(true);
            cbOpenNetwork.setChecked(false);
        }

        cbOpenNetwork.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPassword.setBackgroundResource(R.drawable.bg_edittext_disable);
                    etPassword.setEnabled(false);
                } else {
                    etPassword.setBackgroundResource(R.drawable.bg_edittext_normal);
                    etPassword.setEnabled(true);
                }
            }
        });

        findViewById(R.id.btTurnOn).setOnClickListener(this);
        findViewById(R.id.btTurnOff).setOnClickListener(this);

    }

    /**
     * Each call makes a new WifiAppManager and shows the rotating spinner in the header's right
     * button, and a Handler posts a task that hides it 3000 ms later; for two presses one second
     * apart, the first task hides the spinner at 3 s, while the second press's spin has run only 2
     * s.
     */
    private void vScan() {
        wifiAppManager = new WifiAppManager(mActivity);
        ibHeaderRight.setImageResource(R.drawable.ic_spinner_white);
        ibHeaderRight.setVisibility(View.VISIBLE);
        ibHeaderRight.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.rotate_spinner));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Swaps in the none animation to stop the rotation, then hides the button.
                ibHeaderRight.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.none));
                ibHeaderRight.setVisibility(View.GONE);
            }
        }, 3000);
    }

    @Override
    public void onClick(View v) {
        AnimationController.vAnimationClick(v);
        switch (v.getId()) {
            case R.id.ibHeaderLeft:
                finish();
                break;
            case R.id.btTurnOn:
                // An empty name shakes the SSID field, and nothing is changed or saved.
                if (etSSID.getText().length() == 0) {
                    etSSID.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake));
                } else {
                    // Compares the state's string form with "WIFI_AP_STATE_DISABLED". A running
                    // hotspot is switched off before the new configuration is applied, unless a
                    // secured one lacks its password.
                    if (!("" + wifiAppManager.getWifiApState()).equals("WIFI_AP_STATE_DISABLED")
                            && (cbOpenNetwork.isChecked() || etPassword.getText().length() > 0))
                        wifiAppManager.setWifiApEnabled(null, false);
                    if (cbOpenNetwork.isChecked()) {
                        // No key and no key-management bit are set in this branch, unlike the
                        // secured one below.
                        wifiConfiguration = new WifiConfiguration();
                        wifiConfiguration.SSID = etSSID.getText()
                                .toString();
                        wifiAppManager.setWifiApEnabled(wifiConfiguration,
                                true);
                        vScan();
                    } else {
                        // An empty password leaves a running hotspot as it was. The settings below
                        // are still saved.
                        if (etPassword.getText().length() == 0) {
                            etPassword.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake));
                        } else {
                            wifiConfiguration = new WifiConfiguration();
                            wifiConfiguration.SSID = etSSID.getText()
                                    .toString();
                            wifiConfiguration.preSharedKey = etPassword.getText()
                                    .toString();
                            // WPA_PSK is paired with the preSharedKey set just above.
                            wifiConfiguration.allowedKeyManagement
                                    .set(WifiConfiguration.KeyMgmt.WPA_PSK); // Type Network
                            wifiAppManager.setWifiApEnabled(wifiConfiguration,
                                    true);
                            vScan();
                        }
                    }
                    // Stores the form exactly as entered, including a typed password while the
                    // open-network box is checked, so the next visit shows the same values.
                    WifiHotspotSettings.vSaveSettings(mActivity, etSSID.getText().toString(), etPassword.getText().toString(), cbOpenNetwork.isChecked());
                }
                break;
            case R.id.btTurnOff:
                // Pressing Turn off while the hotspot is already off does nothing, not even the
                // spinner.
                if (!("" + wifiAppManager.getWifiApState()).equals("WIFI_AP_STATE_DISABLED")) {
                    wifiAppManager.setWifiApEnabled(null, false);
                    vScan();
                }
                break;
        }
    }

    //******************************************************** Admob

    private void vInitAdmob() {
        // Called from every onResume, so each return to this screen requests a new banner; the
        // listener reveals the view only after an ad loads.
        adView = (AdView) findViewById(R.id.adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                RalneTecSDK.vRefreshScreenFull(mActivity);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        vInitAdmob();
        if (adView != null)
            adView.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

}
