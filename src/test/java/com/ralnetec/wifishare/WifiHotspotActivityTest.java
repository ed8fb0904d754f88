/*
 * Tests WifiHotspotActivity's form and its Turn On and Turn Off buttons under Robolectric. Each
 * test gets a freshly set-up activity from the field initializers, since JUnit builds a new test
 * object for every test. The form is checked for its defaults, for the open-network box that
 * enables the password field, and for the right header button that hides once three seconds of
 * looper time pass. Turn On is checked for its input checks, the WifiConfiguration it builds and
 * the settings it saves. Turn Off and WifiAppManager run with a shadow whose raw hotspot state the
 * test sets.
 */
package com.ralnetec.wifishare;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralnetec.wifishare.utils.WIFI_AP_STATE;
import com.ralnetec.wifishare.utils.WifiAppManager;
import com.ralnetec.wifishare.utils.WifiHotspotSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiHotspotActivityTest {

    /** A Wi-Fi service whose hidden hotspot state the test sets. */
    @Implements(WifiManager.class)
    public static class ShadowWifiApManager extends ShadowWifiManager {
        static int state;

        @Implementation
        protected int getWifiApState() {
            return state;
        }
    }

    private WifiHotspotActivity activity = Robolectric.buildActivity(WifiHotspotActivity.class).setup().get();
    private EditText etSSID = (EditText) activity.findViewById(R.id.etSSID);
    private EditText etPassword = (EditText) activity.findViewById(R.id.etPassword);
    private CheckBox cbOpenNetwork = (CheckBox) activity.findViewById(R.id.cbOpenNetwork);

    private void afterSpinner() {
        // Moves the main looper's clock three seconds forward, running anything posted with up to
        // that delay, such as the hiding of the right header button.
        shadowOf(activity.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
    }

    @Test
    public void opensWithDefaultsAndTogglesThePassword() {
        assertEquals("Wifi Share", etSSID.getText().toString());
        assertEquals("123456", etPassword.getText().toString());
        // With open network checked the password field is disabled; unchecking the box enables it.
        assertTrue(cbOpenNetwork.isChecked());
        assertFalse(etPassword.isEnabled());
        cbOpenNetwork.setChecked(false);
        assertTrue(etPassword.isEnabled());
        // The right header button shows until three seconds pass and is then gone; the left one
        // finishes the activity.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibHeaderRight).getVisibility());
        afterSpinner();
        assertEquals(View.GONE, activity.findViewById(R.id.ibHeaderRight).getVisibility());
        activity.findViewById(R.id.ibHeaderLeft).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turnOnBuildsTheConfigurationAndSavesTheSettings() {
        // An empty SSID is refused: the field gets an animation and no configuration is built.
        etSSID.setText("");
        activity.findViewById(R.id.btTurnOn).performClick();
        assertNotNull(etSSID.getAnimation());
        assertNull(ReflectionHelpers.getField(activity, "wifiConfiguration"));
        etSSID.setText("Home");
        // For an open network the configuration carries the SSID without WPA_PSK key management.
        activity.findViewById(R.id.btTurnOn).performClick();
        WifiConfiguration open = ReflectionHelpers.getField(activity, "wifiConfiguration");
        assertEquals("Home", open.SSID);
        assertFalse(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        cbOpenNetwork.setChecked(false);
        // A secured network with an empty password is refused the same way, and the earlier
        // configuration stays in the field.
        etPassword.setText("");
        activity.findViewById(R.id.btTurnOn).performClick();
        assertNotNull(etPassword.getAnimation());
        assertEquals(open, ReflectionHelpers.getField(activity, "wifiConfiguration"));
        etPassword.setText("pass1234");
        // With a password the configuration uses WPA_PSK with that password as the pre-shared key.
        // The SSID, password and open flag are saved to WifiHotspotSettings.
        activity.findViewById(R.id.btTurnOn).performClick();
        WifiConfiguration secured = ReflectionHelpers.getField(activity, "wifiConfiguration");
        assertEquals("pass1234", secured.preSharedKey);
        assertTrue(secured.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertEquals("Home", WifiHotspotSettings.getSSID(activity));
        assertEquals("pass1234", WifiHotspotSettings.getPassword(activity));
        assertFalse(WifiHotspotSettings.getIsOpenNetwork(activity));
    }

    @Test
    @Config(shadows = ShadowWifiApManager.class)
    public void turnOffOnlyWhenTheHotspotIsNotDisabled() {
        WifiAppManager manager = new WifiAppManager(activity);
        ShadowWifiApManager.state = 13;
        // WifiAppManager maps the raw states: 13 reads as enabled and 1 as disabled.
        assertEquals(WIFI_AP_STATE.WIFI_AP_STATE_ENABLED, manager.getWifiApState());
        ShadowWifiApManager.state = 1;
        assertEquals(WIFI_AP_STATE.WIFI_AP_STATE_DISABLED, manager.getWifiApState());
        // Turn Off is tried under raw state 11 and then 12. Only under 12 does the right header
        // button come back after afterSpinner hid it.
        ShadowWifiApManager.state = 11;
        afterSpinner();
        activity.findViewById(R.id.btTurnOff).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ibHeaderRight).getVisibility());
        ShadowWifiApManager.state = 12;
        activity.findViewById(R.id.btTurnOff).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibHeaderRight).getVisibility());
    }
}
