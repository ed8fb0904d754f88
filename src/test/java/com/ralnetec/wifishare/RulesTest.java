/*
 * Checks the app's helpers that need no screen: turning a directions reply into a route, the
 * distance between two points, the map zoom for a distance, and the icon for each Wi-Fi type
 * string. Each test calls the helper with fixed input and compares the result with an expected
 * value.
 */
package com.ralnetec.wifishare;

import com.google.android.gms.maps.model.LatLng;
import com.ralnetec.wifishare.utils.DirectionsJSONParser;
import com.ralnetec.wifishare.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void routeJoinsTheDecodedPointsOfItsSteps() throws Exception {
        // The reply holds one route with one leg of two identical steps. The parser joins every
        // step's decoded points into one path, so six points means three per step, with points 3
        // to 5 repeating points 0 to 2.
        String step = "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}";
        List<HashMap<String, String>> path = new DirectionsJSONParser().parse(new JSONObject(
                "{\"routes\":[{\"legs\":[{\"steps\":[" + step + "," + step + "]}]}]}")).get(0);
        assertEquals(6, path.size());
        assertEquals("38.5", path.get(3).get("lat"));
        assertEquals("-120.95", path.get(4).get("lng"));
        assertEquals("43.252", path.get(5).get("lat"));
    }

    @Test
    public void distanceAndZoom() {
        // Points one degree of latitude apart must come to about 110.6 km, within 600 m either
        // way.
        assertEquals(110600, Utils.getDistance(new LatLng(10, 106), new LatLng(11, 106)), 600);
        // Longer distances give smaller zooms: 5000 gives 12 and 40000 gives 9, while a negative
        // distance gives 17.
        assertEquals(12, Utils.getMapZoomLevel(5000));
        assertEquals(9, Utils.getMapZoomLevel(40000));
        assertEquals(17, Utils.getMapZoomLevel(-500));
    }

    @Test
    public void eachWifiTypeHasItsIcon() {
        // The type strings "0", "1" and "2" pick the open, WEP and WPA icons.
        assertEquals(R.drawable.ic_wifi_open, Utils.getWifiTypeIcon("0"));
        assertEquals(R.drawable.ic_wifi_wep, Utils.getWifiTypeIcon("1"));
        assertEquals(R.drawable.ic_wifi_wpa, Utils.getWifiTypeIcon("2"));
    }
}
