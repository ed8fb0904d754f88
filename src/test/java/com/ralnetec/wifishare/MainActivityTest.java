/*
 * Drives MainActivity under Robolectric against the server that ServerTest starts for each test.
 * Each test builds the activity with start(), then acts through list taps, header buttons, dialogs
 * and faked Wi-Fi or location state. It then checks the screen, toasts, the next started intent,
 * or MainActivity's static fields (lat, lon, isInited, isUpdate and the last update's password and
 * type). Those statics are filled by work that waits on the server, so tests call idle() after
 * steps that finish on the main thread and waitFor() where a server answer must arrive.
 * connectWifi needs the activity first, since it fakes that activity's own system services.
 */
package com.ralnetec.wifishare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.hoangcaodevsdk.adapters.OptionItem;
import com.hoangcaodevsdk.adapters.OptionMainItem;
import com.hoangcaodevsdk.settings.AppSettings;
import com.ralnetec.wifishare.servers.ServerConnector;
import com.ralnetec.wifishare.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTest {

    /**
     * Runs the whole create, start and resume sequence through setup(), so the list, header and
     * ads exist before the test touches them.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks the row as the adapter's position and id, both set to row, with no row view. It then
     * idles so the dialogs, toasts and started intents from the click can be asserted on.
     */
    private static void tap(MainActivity activity, int row) {
        ((ListView) activity.findViewById(R.id.lv)).performItemClick(null, row, row);
        idle();
    }

    /** Connects Wi-Fi; with check, the connectivity broadcast runs the server check to its end. */
    private static void connectWifi(MainActivity activity, String bssid, boolean check) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected, available Wi-Fi network with subtype 0.
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Both the per-type entry and the active network are set, so the app sees Wi-Fi whichever
        // of the two lookups it makes.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
        shadowOf(cm).setActiveNetworkInfo(ni);
        // The SSID is always "Cafe"; only the BSSID changes between calls, and it is the value the
        // server is asked about in these tests.
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("Cafe");
        shadowOf(wifiInfo).setBSSID(bssid);
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        // Without check no broadcast is sent, so the new network only shows when the app next asks
        // for it.
        if (check) {
            // The broadcast makes the app rerun its server check. idle delivers it, and waitFor
            // polls until isInited is true, failing the test after about five seconds.
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
            waitFor(() -> MainActivity.isInited);
        }
    }

    @Test
    public void startShowsHeaderAndRowsAndFollowsLocation() {
        // Built without setup() so that a last known GPS fix can be planted before onCreate reads
        // it; lat then holds 10.5.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        LocationManager lm = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(10.5, 106.5));
        MainActivity activity = controller.setup().get();
        assertEquals(10.5, MainActivity.lat, 0);
        assertEquals("Wifi Share", ((TextView) activity.findViewById(R.id.tvHeaderTitle)).getText().toString());
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        assertEquals(3, lv.getCount());
        assertEquals(activity.getString(R.string.textviewShareWifiPassword), ((OptionMainItem) lv.getItemAtPosition(1)).text);
        // A later fix must reach the app's listener, so lon becomes 107 once the looper runs.
        shadowOf(lm).simulateLocation(location(11, 107));
        idle();
        assertEquals(107, MainActivity.lon, 0);
        // Destroying the activity must unregister that listener, leaving no GPS requests on the
        // shadow manager.
        controller.destroy();
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /**
     * Builds a GPS-provider fix with only latitude and longitude set.
     */
    static Location location(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    @Test
    public void hotspotAndAroundMeRowsOpenTheirScreens() {
        MainActivity activity = start();
        // getNextStartedActivity takes the oldest queued intent, so each check sees the screen
        // started by the tap just before it.
        tap(activity, 0);
        assertEquals(WifiHotspotActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity, 2);
        assertEquals(AroundMeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordRowWithoutWifiOffersTheWifiSettings() {
        MainActivity activity = start();
        // No network was faked, so the password row shows a not-connected dialog whose positive
        // button opens the system Wi-Fi settings screen.
        tap(activity, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.textviewNotConnectWifi), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("com.android.settings.wifi.WifiSettings", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordRowSharesAnUnknownNetworkWhichThenCountsAsKnown() throws Exception {
        MainActivity activity = start();
        connectWifi(activity, "00:00:00:00:00:01", false);
        // The connection exists but the check is marked unfinished, so tapping the row must only
        // ask the user to wait.
        MainActivity.isInited = false;
        tap(activity, 1);
        assertEquals(activity.getString(R.string.toastWaitingForCheckWifiConnection), ShadowToast.getTextOfLatestToast());
        // Now the check runs to its end against the fresh server, which has never seen this BSSID.
        // The network therefore counts as unknown (isUpdate false), and the row opens the share
        // dialog.
        connectWifi(activity, "00:00:00:00:00:01", true);
        assertFalse(MainActivity.isUpdate);
        tap(activity, 1);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("DialogWifiShare").getView();
        assertEquals("Cafe", ((TextView) dialog.findViewById(R.id.tvName)).getText().toString());
        ((Spinner) dialog.findViewById(R.id.spType)).setSelection(2);
        // With the type at spinner position 2 but the password still empty, a share click must
        // leave the server answering result "0" for this BSSID.
        dialog.findViewById(R.id.btShare).performClick();
        assertEquals("0", ServerConnector.checkWifis("00:00:00:00:00:01").getString("result"));
        ((EditText) dialog.findViewById(R.id.etPassword)).setText("secret");
        // With a password the share goes through. Once the app has the answer, the network counts
        // as known, and the statics hold the sent password and the type "2" taken from spinner
        // position 2.
        dialog.findViewById(R.id.btShare).performClick();
        waitFor(() -> MainActivity.isUpdate);
        assertEquals("secret", MainActivity.wifiPasswordUpdate);
        assertEquals("2", MainActivity.wifiTypeUpdate);
    }

    @Test
    public void passwordRowUpdatesAKnownNetwork() throws Exception {
        // Seeds the server before start. The dialog later shows "old" and spinner position 1, so
        // these arguments are the password and the type.
        ServerConnector.insertWifi("Cafe", "00:00:00:00:00:02", "old", "1", "10", "106", "");
        MainActivity activity = start();
        connectWifi(activity, "00:00:00:00:00:02", true);
        // A known BSSID makes the check set isUpdate, so the row opens the update dialog rather
        // than the share one.
        assertTrue(MainActivity.isUpdate);
        tap(activity, 1);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("DialogWifiUpdate").getView();
        EditText etPassword = (EditText) dialog.findViewById(R.id.etPassword);
        assertEquals("old", etPassword.getText().toString());
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.spType)).getSelectedItemPosition());
        etPassword.setText("new");
        // Port 1 is expected to refuse connections, so this update must fail with the connection
        // toast; serverUrl from ServerTest puts the URL back.
        Constants.serverUrl = "http://localhost:1/";
        dialog.findViewById(R.id.btShare).performClick();
        waitFor(() -> "Cannot connect to the server".equals(ShadowToast.getTextOfLatestToast()));
        Constants.serverUrl = serverUrl;
        dialog.findViewById(R.id.btShare).performClick();
        waitFor(() -> "new".equals(MainActivity.wifiPasswordUpdate));
        // With the server unreachable, a check for a new BSSID must leave isUpdate false. The next
        // test's startServer resets the URL.
        Constants.serverUrl = "http://localhost:1/";
        connectWifi(activity, "00:00:00:00:00:03", true);
        assertFalse(MainActivity.isUpdate);
    }

    @Test
    public void drawerSwitchesPersistAndRedraw() {
        MainActivity activity = start();
        // The left header button opens the left drawer; isDrawerOpen steps its slide along.
        activity.findViewById(R.id.ibHeaderLeft).performClick();
        assertTrue(isDrawerOpen(activity, Gravity.LEFT));
        ListView lvLeft = (ListView) activity.findViewById(R.id.lvLeft);
        // Row 2 switches rotation: the setting is saved, the activity's orientation follows at
        // once, and the row reports itself as checked.
        lvLeft.performItemClick(null, 2, 2);
        assertTrue(AppSettings.isEnableRotateScreen(activity));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        lvLeft = (ListView) activity.findViewById(R.id.lvLeft);
        assertTrue(((OptionItem) lvLeft.getItemAtPosition(2)).isChecked);
        // Row 3 asks first, and only the positive button saves full screen. Row 6 then starts a
        // chooser intent.
        lvLeft.performItemClick(null, 3, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(AppSettings.isEnableFullScreen(activity));
        lvLeft.performItemClick(null, 6, 6);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void heartAsksForFeedbackByMail() {
        MainActivity activity = start();
        // The right header button opens a dialog whose positive button starts a SENDTO intent.
        activity.findViewById(R.id.ibHeaderRight).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void bannerLoadsAndPreparesTheInterstitialThenBackExits() {
        MainActivity activity = start();
        // After start the banner view must be visible, and the private interstitial field must
        // carry the unit id from resources.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        InterstitialAd inAds = ReflectionHelpers.getField(activity, "inAds");
        assertEquals(activity.getString(R.string.adsIdInterstitial), inAds.getAdUnitId());
        // A back key-up, sent straight to onKeyUp, must finish the activity.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
