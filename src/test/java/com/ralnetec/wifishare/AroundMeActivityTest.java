/*
 * Drives AroundMeActivity against the server from ServerTest. Two networks are shared before each
 * test, the device has a fix at latitude 10, longitude 106, and a Geocoder shadow supplies the
 * address. The tests then check the list, map markers, info panel, dialogs, sharing, directions,
 * long-press relocation and header buttons. The map's markers, polylines, camera and listeners are
 * read as plain fields of GoogleMap. Most tests begin through start, which waits for loading to
 * finish before checking the row count; waitFor and idle let background requests and posted UI
 * work complete.
 */
package com.ralnetec.wifishare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ralnetec.wifishare.servers.ServerConnector;
import com.ralnetec.wifishare.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow replaces every Geocoder lookup in these tests, so every position resolves to the same
 * address.
 */
@Config(shadows = AroundMeActivityTest.ShadowAddressGeocoder.class)
public class AroundMeActivityTest extends ServerTest {

    /** A Geocoder that finds a two-line address everywhere. */
    @Implements(Geocoder.class)
    public static class ShadowAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            // Two lines are set so that getAddress's joining shows as "1 Main St, Town" in the
            // location text and in the position marker.
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Main St");
            address.setAddressLine(1, "Town");
            return Collections.singletonList(address);
        }
    }

    private AroundMeActivity activity;
    private GoogleMap map;
    private ListView lvRight;
    private LocationManager locationManager;

    @Before
    public void shareTwoNetworks() {
        // Far sits 0.02 degrees north, about 2.2 km away, and is open with no password; Near sits
        // 0.001 degrees north, about 111 m away, and is WPA with "pw".
        ServerConnector.insertWifi("Far", "00:00:00:00:00:0f", "", "0", "10.02", "106.0", "2 Far Rd");
        ServerConnector.insertWifi("Near", "00:00:00:00:00:0e", "pw", "2", "10.001", "106.0", "3 Near Rd");
    }

    private void start(int count) throws Exception {
        ActivityController<AroundMeActivity> controller = Robolectric.buildActivity(AroundMeActivity.class);
        locationManager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        // Set before setup so that the activity's first load already has a position.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, MainActivityTest.location(10, 106));
        activity = controller.setup().get();
        map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        lvRight = (ListView) activity.findViewById(R.id.lvRight);
        ImageButton ibHeaderRight = (ImageButton) activity.findViewById(R.id.ibHeaderRight);
        // The header button switching to the menu icon is taken as the end of loading.
        waitFor(() -> shadowOf(ibHeaderRight.getDrawable()).getCreatedFromResId() == R.drawable.ic_menu_white);
        assertEquals(count, lvRight.getCount());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Marker marker(String snippet) {
        // Markers are found by snippet: network markers carry their row index, and the
        // own-position marker carries its address.
        for (Marker marker : map.markers)
            if (marker.getSnippet().equals(snippet))
                return marker;
        return null;
    }

    private String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void opensListingNearbyNetworksNearestFirst() throws Exception {
        start(2);
        assertEquals("1 Main St, Town", text(R.id.tvMyLocation));
        View row = lvRight.getAdapter().getView(0, null, lvRight);
        assertEquals("Near", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // 0.001 degrees of latitude is about 111.2 m, which the row shows as "111 m".
        assertEquals("111 m", ((TextView) row.findViewById(R.id.tvDistance)).getText().toString());
        assertEquals("Far", marker("1").getTitle());
        assertEquals(activity.getString(R.string.textviewMyPosition), marker("1 Main St, Town").getTitle());
        assertTrue(isDrawerOpen(activity, Gravity.RIGHT));
        // After a new fix at the same point, the address text settles again and the map holds
        // three markers, not a duplicate set: two networks plus the own position.
        shadowOf(locationManager).simulateLocation(MainActivityTest.location(10, 106));
        idle();
        waitFor(() -> "1 Main St, Town".equals(text(R.id.tvMyLocation)));
        assertEquals(3, map.markers.size());
    }

    @Test
    public void firstFixReloadsAListLoadedWithoutOneAndNoneArrivesAfterClosing() throws Exception {
        // Zeroing the static position makes the activity load without a fix, which shows the
        // no-result text until the first fix reloads the list.
        AroundMeActivity.lat = AroundMeActivity.lon = 0;
        ActivityController<AroundMeActivity> controller = Robolectric.buildActivity(AroundMeActivity.class).setup();
        activity = controller.get();
        waitFor(() -> activity.getString(R.string.textviewNoResultFound).equals(text(R.id.tvEmpty)));
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(MainActivityTest.location(10, 106));
        waitFor(() -> ((ListView) activity.findViewById(R.id.lvRight)).getCount() == 2);
        // Destroying the activity must remove its GPS requests, so no fix can arrive after
        // closing.
        controller.destroy();
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void unreachableServerOffersTheReload() throws Exception {
        // This URL refuses connections, so the first load fails into the reload panel and the
        // toast.
        Constants.serverUrl = "http://localhost:1/";
        start(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlReLoad).getVisibility());
        assertEquals("Cannot connect to the server", ShadowToast.getTextOfLatestToast());
        // serverUrl is ServerTest's working address; restoring it lets the reload find both
        // networks.
        Constants.serverUrl = serverUrl;
        activity.findViewById(R.id.btReload).performClick();
        waitFor(() -> lvRight.getCount() == 2);
        // With no active network, the reload shows the toast at once, without making a request.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowToast.reset();
        activity.findViewById(R.id.btReload).performClick();
        assertEquals("Cannot connect to the server", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsAndMarkersFillTheInfoPanel() throws Exception {
        start(2);
        // Row 1 is Far, because rows are nearest first.
        lvRight.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlLocation).getVisibility());
        assertEquals("Far", text(R.id.tvName));
        assertEquals(10.02, map.camera.target.latitude, 0);
        // Marker snippet "0" is row 0, Near; the own-position marker is titled with
        // textviewMyPosition and hides the distance.
        map.onMarkerClickListener.onMarkerClick(marker("0"));
        assertEquals("Near", text(R.id.tvName));
        map.onMarkerClickListener.onMarkerClick(marker("1 Main St, Town"));
        assertEquals(activity.getString(R.string.textviewMyPosition), text(R.id.tvName));
        assertEquals(View.GONE, activity.findViewById(R.id.tvDistance).getVisibility());
        activity.findViewById(R.id.ibInfo).performClick();
        // The own position's info dialog lists its coordinates, so it contains "Latitude: 10.0".
        assertTrue(dialogMessage().contains("Latitude: 10.0"));
    }

    @Test
    public void infoDialogShowsTheSelectedNetwork() throws Exception {
        start(2);
        lvRight.getAdapter().getView(1, null, lvRight).findViewById(R.id.ibInfo).performClick();
        idle();
        // The first 50 characters cover three lines: Far's empty password becomes the no-password
        // text, and type "0" becomes the first wifiTypes entry.
        assertEquals("Password: No password\nType: Open\nAddress: 2 Far Rd", dialogMessage().substring(0, 50));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogWifiInfo")).dismiss();
        idle();
        // The info panel's own button also opens the selected network, here Near with password pw
        // and type "2".
        lvRight.performItemClick(null, 0, 0);
        activity.findViewById(R.id.ibInfo).performClick();
        idle();
        assertTrue(dialogMessage().startsWith("Password: pw\nType: WPA"));
    }

    @Test
    public void shareSendsTheNetworkAsText() throws Exception {
        start(2);
        lvRight.performItemClick(null, 0, 0);
        activity.findViewById(R.id.ibShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share text is built from the selected row's SSID, password and address, and wrapped
        // in a chooser.
        assertEquals("Wi-Fi Near, Password pw, Address 3 Near Rd",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void directionDrawsTheRouteOrSaysItFailed() throws Exception {
        start(2);
        lvRight.performItemClick(null, 1, 1);
        activity.findViewById(R.id.ibDirection).performClick();
        waitFor(() -> map.polylines.size() == 1);
        List<LatLng> points = map.polylines.get(0).getPoints();
        // The route ends at Far, the selected destination.
        assertEquals(10.02, points.get(points.size() - 1).latitude, 1e-9);
        // A refusing directions URL must clear the old route and show the direction-failure toast.
        Constants.directionsUrl = "http://localhost:1/directions";
        activity.findViewById(R.id.ibDirection).performClick();
        waitFor(() -> activity.getString(R.string.toastCannotGetTheDirection).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(map.polylines.isEmpty());
    }

    @Test
    public void longPressMovesThePositionAndReloadsAroundIt() throws Exception {
        start(2);
        map.onMapLongClickListener.onMapLongClick(new LatLng(10.03, 106));
        // Around 10.03, Far (about 1.1 km) becomes the nearest row and Near (about 3.2 km) the
        // second.
        waitFor(() -> lvRight.getCount() == 2 && "Far".equals(((com.ralnetec.wifishare.adapters.WifiItem) lvRight.getItemAtPosition(0)).wifiSSID));
        shadowOf(locationManager).simulateLocation(MainActivityTest.location(10, 106));
        idle();
        // A device fix that arrives after a long press leaves the chosen position in place.
        assertEquals(10.03, AroundMeActivity.lat, 0);
        // No network is near 50, 50, so the list shows the no-result text.
        map.onMapLongClickListener.onMapLongClick(new LatLng(50, 50));
        waitFor(() -> activity.getString(R.string.textviewNoResultFound).equals(text(R.id.tvEmpty)));
    }

    @Test
    public void buttonsRecentreExplainCloseOpenAndFinish() throws Exception {
        start(2);
        lvRight.performItemClick(null, 0, 0);
        // Cleared so that the assertion proves the location text's click moves the camera back to
        // the device position.
        map.camera = null;
        activity.findViewById(R.id.tvMyLocation).performClick();
        assertEquals(10, map.camera.target.latitude, 0);
        activity.findViewById(R.id.ibChangePosition).performClick();
        assertEquals(activity.getString(R.string.textviewChangePositionInfo), dialogMessage());
        ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).closeDrawer(Gravity.RIGHT, false);
        // The drawer is closed just before this click, so the assertion shows that the right
        // header button reopens it.
        activity.findViewById(R.id.ibHeaderRight).performClick();
        assertTrue(isDrawerOpen(activity, Gravity.RIGHT));
        activity.findViewById(R.id.ibClose).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rlLocation).getVisibility());
        activity.findViewById(R.id.ibHeaderLeft).performClick();
        assertTrue(activity.isFinishing());
    }
}
