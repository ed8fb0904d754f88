/*
 * Runs the app's main screen: a three-entry menu that opens the hotspot screen, a wifi-password
 * share or update dialog, or the nearby-wifi screen, plus a left drawer of settings and links.
 * onCreate builds the views, starts location updates into the static lat/lon pair and registers a
 * connectivity receiver. When wifi is connected, vWifiCheck sends the current access point's BSSID
 * to ServerConnector on a new thread and sets the static isInited, isUpdate and update
 * password/type fields back on the UI thread. The password entry reads those flags to pick its
 * dialog, so it must wait until a check has finished. Banner and interstitial ads are loaded from
 * onResume and released in onPause and onDestroy.
 */
package com.ralnetec.wifishare;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ralnetec.wifishare.dialogs.DialogWifiShare;
import com.ralnetec.wifishare.dialogs.DialogWifiUpdate;
import com.ralnetec.wifishare.servers.KEY;
import com.ralnetec.wifishare.servers.ServerConnector;
import com.hoangcaodevsdk.RalneTecSDK;
import com.hoangcaodevsdk.adapters.OptionAdapter;
import com.hoangcaodevsdk.adapters.OptionItem;
import com.hoangcaodevsdk.adapters.OptionMainAdapter;
import com.hoangcaodevsdk.adapters.OptionMainItem;
import com.hoangcaodevsdk.ads.RalneTecAds;
import com.hoangcaodevsdk.controllers.AnimationController;
import com.hoangcaodevsdk.controllers.DialogController;
import com.hoangcaodevsdk.controllers.IntentController;
import com.hoangcaodevsdk.controllers.ToastController;
import com.hoangcaodevsdk.settings.AppSettings;
import com.hoangcaodevsdk.utils.DialogUtils;
import com.hoangcaodevsdk.utils.LocationUtils;
import com.hoangcaodevsdk.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements LocationListener, View.OnClickListener {

    /**
     * Last known coordinates, written only by onLocationChanged; they stay 0 until a fix arrives,
     * and for good if location services were off when the screen was created.
     */
    public static double lat = 0, lon = 0;

    /**
     * Set in onCreate and used by the static vWifiCheck for system services and to post back to
     * the UI thread, so vWifiCheck relies on onCreate having run first.
     */
    static Activity mActivity;
    /**
     * isInited is false while a wifi check is pending and true once its reply is handled; isUpdate
     * then selects the update dialog over the share dialog.
     */
    static boolean isInited = false, isUpdate = false;
    /**
     * Numbers the checks, so a late reply to an older one is dropped.
     */
    static int checkCount = 0;
    /**
     * Filled only by a reply whose result is "1" and not cleared by later replies, so they are
     * meaningful only while isUpdate is true.
     */
    public static String wifiPasswordUpdate, wifiTypeUpdate;

    private FragmentManager mFragmentManager;
    /**
     * Created at the end of onCreate, before onResume and the drawer toggles call into it.
     */
    private RalneTecSDK mRalneTecSDK;

    private AdView adView;
    /**
     * Replaced by a new, loading interstitial each time the banner loads; the back key hands
     * whichever one is current to the exit-ads helper.
     */
    private InterstitialAd inAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored before anything else so the static check and the listeners below can reach this
        // instance.
        mActivity = this;
        mFragmentManager = getSupportFragmentManager();
        vInitUI();
        vInitLocation();
        vInitLeft();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering also delivers the current
        // state and can start a check at once when wifi is already connected.
        registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //SDK
        mRalneTecSDK = new RalneTecSDK(mActivity, getSupportFragmentManager());

        //Ads
        inAds = new InterstitialAd(mActivity);
    }

    private void vInitUI() {
        setContentView(R.layout.activity_main);

        //Header
        ImageButton ibHeaderLeft = (ImageButton) findViewById(R.id.ibHeaderLeft);
        ibHeaderLeft.setImageResource(R.drawable.ic_menu_white);
        ibHeaderLeft.setOnClickListener(this);

        ImageButton ibHeaderRight = (ImageButton) findViewById(R.id.ibHeaderRight);
        ibHeaderRight.setImageResource(R.drawable.ic_heart_white);
        ibHeaderRight.setOnClickListener(this);

        TextView tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setText(getString(R.string.appName));

        //ListView
        OptionMainAdapter optionMainAdapter = new OptionMainAdapter(mActivity);

        // Rows are matched by position in the click handler below (0 hotspot, 1 password share, 2
        // nearby free wifi), so reordering these adds means changing the switch too.
        optionMainAdapter.add(new OptionMainItem(R.drawable.ic_wifi_greenb, getString(R.string.textviewShareWifiHotspot)));
        optionMainAdapter.add(new OptionMainItem(R.drawable.ic_password_greenb, getString(R.string.textviewShareWifiPassword)));
        optionMainAdapter.add(new OptionMainItem(R.drawable.ic_location_greenb, getString(R.string.textviewAroundMeWifiFree)));

        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(optionMainAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(mActivity, WifiHotspotActivity.class));
                        break;
                    case 1:
                        // Password sharing needs a wifi link; without one, a dialog offers to open
                        // the system wifi settings instead.
                        if (NetworkUtils.isWifiConnected(mActivity)) {
                            // While a check is still running the flags are not yet valid, so the
                            // user is told to wait rather than shown the wrong dialog.
                            if (isInited) {
                                if (isUpdate) {
                                    // The dialog is shown only if the helper allows it for this
                                    // tag, which is the class's simple name and also the tag it is
                                    // shown under.
                                    if (DialogUtils.isEnableShowDialogFragment(mFragmentManager, DialogWifiUpdate.class.getSimpleName()))
                                        new DialogWifiUpdate().show(mFragmentManager, DialogWifiUpdate.class.getSimpleName());
                                } else {
                                    if (DialogUtils.isEnableShowDialogFragment(mFragmentManager, DialogWifiShare.class.getSimpleName()))
                                        new DialogWifiShare().show(mFragmentManager, DialogWifiShare.class.getSimpleName());
                                }
                            } else {
                                ToastController.vToastShort(mActivity, getString(R.string.toastWaitingForCheckWifiConnection));
                            }
                        } else {
                            DialogController.vDialogNormal(mActivity, getString(R.string.textviewNotConnectWifi), getString(R.string.textviewNotConnectWifiInfo), true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogController.vDialogNormalDismiss();
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    // Opens the system Settings app's wifi screen by explicit
                                    // component name.
                                    intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
                                    startActivity(intent);
                                }
                            });
                        }
                        break;
                    case 2:
                        startActivity(new Intent(mActivity, AroundMeActivity.class));
                        break;
                }
            }
        });

    }

    //******************************************************** MyLocation

    private void vInitLocation() {
        // With location services off, no listener is registered and lat/lon keep their current
        // values.
        if (LocationUtils.isEnableLocationService(mActivity)) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            // true restricts the choice to enabled providers; an empty Criteria sets no accuracy
            // or power requirement.
            String provider = locationManager.getBestProvider(criteria, true);

            // Asks for updates no more often than 600000 ms (10 * 60 * 1000, ten minutes) and for
            // moves of at least 100 metres.
            locationManager.requestLocationUpdates(provider, 10 * 60 * 1000, 100, this);

            // Seeds lat/lon at once from the cached fix instead of waiting up to ten minutes for
            // the first update.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null)
                onLocationChanged(location);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        lat = location.getLatitude();
        lon = location.getLongitude();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    //******************************************************** Wifi Check

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Only a connected wifi network starts a check; disconnects and other network types leave
        // the flags from the last check in place.
        public void onReceive(Context c, Intent intent) {
            ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo.isConnected()) {
                vWifiCheck();
            }
        }
    };

    /**
     * Clears isInited first so the password entry waits, then asks the server on a new thread and
     * applies the reply on the UI thread, where the menu also reads the static flags.
     */
    public static void vWifiCheck() {
        isInited = false;
        // Each call takes the next number; for example, if two connects start checks 1 and 2 and
        // check 1's reply arrives last, checkCount is already 2, so that reply is ignored.
        final int check = ++checkCount;
        new Thread(new Runnable() {
            @Override
            public void run() {
                WifiManager wifi = (WifiManager) mActivity.getSystemService(WIFI_SERVICE);
                // The BSSID identifies the access point the device is connected to; the reply is
                // read only inside the UI-thread runnable below.
                final JSONObject jsonObject = ServerConnector.checkWifis(wifi.getConnectionInfo().getBSSID());
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A dropped reply leaves isInited false; the newer check sets it when its
                        // own reply is handled.
                        if (check != checkCount)
                            return;
                        // A null response picks the share dialog but still marks the check as done.
                        if (jsonObject == null)
                            isUpdate = false;
                        else
                            try {
                                // Only a result of "1" loads the password and type and selects the
                                // update dialog; any other value selects the share dialog.
                                if (jsonObject.getString(KEY.result).equals("1")) {
                                    wifiPasswordUpdate = jsonObject.getString(KEY.wifiPassword);
                                    wifiTypeUpdate = jsonObject.getString(KEY.wifiType);
                                    isUpdate = true;
                                } else {
                                    isUpdate = false;
                                }
                            } catch (JSONException e) {
                                // A reply missing any key read above falls back to the share
                                // dialog.
                                isUpdate = false;
                                e.printStackTrace();
                            }
                        // Set after every reply that passes the number check, whether or not
                        // parsing succeeded, so a bad reply still unblocks the password entry.
                        isInited = true;
                    }
                });
            }
        }).start();
    }

    //******************************************************** LeftOption

    private void vInitLeft() {
        // Rebuilds the whole drawer list on each call, so after a toggle the rows show the newly
        // saved values.
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        OptionAdapter optionAdapter = new OptionAdapter(mActivity);
        // Positions here must match the click switch below; rows 0 and 4, the only ones with the
        // first flag set, get no action there.
        optionAdapter.add(new OptionItem(getString(R.string.textviewSettings), true, false, false, false, false, false));
        optionAdapter.add(new OptionItem(getString(R.string.textviewAppsAndGames), false, false, true, AppSettings.isEnableTouchButton(mActivity), true, false));
        optionAdapter.add(new OptionItem(getString(R.string.textviewEnableRotateScreen), false, false, true, AppSettings.isEnableRotateScreen(mActivity), false, false));
        optionAdapter.add(new OptionItem(getString(R.string.textviewEnableFullScreen), false, false, true, AppSettings.isEnableFullScreen(mActivity), false, true));
        optionAdapter.add(new OptionItem(getString(R.string.textviewMoreOptions), true, false, false, false, false, false));
        optionAdapter.add(new OptionItem(getString(R.string.textviewGreatApp), false, false, false, false, true, false));
        optionAdapter.add(new OptionItem(getString(R.string.textviewShareApp), false, false, false, false, false, false));
        optionAdapter.add(new OptionItem(getString(R.string.textviewFeedback), false, false, false, false, false, true));

        final ListView lvLeft = (ListView) findViewById(R.id.lvLeft);
        lvLeft.setAdapter(optionAdapter);

        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 4 have no action, so tapping them leaves the drawer open.
                if (position != 0 && position != 4)
                    drawerLayout.closeDrawers();

                switch (position) {
                    case 1:
                        //Touch Button
                        AppSettings.vSaveEnableTouchButton(mActivity, !AppSettings.isEnableTouchButton(mActivity));
                        mRalneTecSDK.vRefresh();
                        // Calling vInitLeft again sets a new adapter and listener, so the toggle
                        // row shows the value just saved.
                        vInitLeft();
                        break;
                    case 2:
                        //Rotate screen
                        AppSettings.vSaveEnableRotateScreen(mActivity, !AppSettings.isEnableRotateScreen(mActivity));
                        mRalneTecSDK.vRefreshScreen();
                        vInitLeft();
                        break;
                    case 3:
                        //FullScreen
                        mRalneTecSDK.vConfirmFullScreen();
                        break;
                    case 5:
                        //Great App
                        IntentController.vAdsSoftware(mActivity);
                        break;
                    case 6:
                        //ShareApp
                        IntentController.vShareApp(mActivity);
                        break;
                    case 7:
                        //Feedback
                        DialogController.vDialogConfirmFeedback(mActivity);
                        break;
                }
            }
        });
    }

    //******************************************************** Lifecycle

    @Override
    public void onClick(View v) {
        AnimationController.vAnimationClick(v);
        switch (v.getId()) {
            case R.id.ibHeaderLeft:
                ((DrawerLayout) findViewById(R.id.drawerLayout)).openDrawer(Gravity.LEFT);
                break;
            case R.id.ibHeaderRight:
                DialogController.vDialogConfirmFeedback(mActivity);
                break;
        }
    }

    @Override
    public void onResume() {
        mRalneTecSDK.onResume();
        // vInitAdmob runs on every resume, so each return to this screen makes a new banner
        // request.
        vInitAdmob();
        if (adView != null)
            adView.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mRalneTecSDK.onPause();
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate and vInitLocation; removeUpdates runs even if
        // vInitLocation requested none.
        unregisterReceiver(mBroadcastReceiver);
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed and finish is not called here; what happens next is up to the
                // exit helper, which gets the current interstitial.
                RalneTecAds.vAdsMoreSoftwareWhenExit(mActivity, inAds);
                return true;
        }
        // Returning false leaves every other key unhandled by this method.
        return false;
    }

    //******************************************************** Admob

    private void vInitAdmob() {
        adView = (AdView) findViewById(R.id.adView);
        // Each banner load makes the banner visible and requests a new interstitial into inAds;
        // until a banner loads, inAds is the unloaded one made in onCreate.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                mRalneTecSDK.vRefreshScreenFull();

                inAds = new InterstitialAd(mActivity);
                inAds.setAdUnitId(mActivity.getString(R.string.adsIdInterstitial));
                inAds.loadAd(new AdRequest.Builder().build());
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
