/*
 * Walks routes, then each route's legs, then each leg's steps, decoding every step's encoded
 * polyline and appending its points to that route's single list. Leg and step boundaries are
 * therefore lost, and the points keep travel order. A missing routes, legs, steps or polyline
 * field throws JSONException out of parse.
 */
package com.ralnetec.wifishare.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a route service answer: routes, each the points of all its legs' steps in order, as
 * {"lat", "lng"} maps.
 */
public class DirectionsJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
        JSONArray jRoutes = jObject.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < jLegs.length(); j++) {
                JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++)
                    path.addAll(decodePoly(jSteps.getJSONObject(k).getJSONObject("polyline").getString("points")));
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * Encoded polyline: per point the latitude and longitude differences in 1e-5 degrees, each
     * zig-zag signed and written in 5-bit groups, low first, plus 63, 0x20 marking that more follow.
     */
    private List<HashMap<String, String>> decodePoly(String encoded) {
        List<HashMap<String, String>> poly = new ArrayList<HashMap<String, String>>();
        int index = 0;
        // The running totals restart at zero for every encoded string, so each step's first point
        // is absolute and every later point is an offset from the one before.
        long[] latLng = new long[2];
        while (index < encoded.length()) {
            for (int n = 0; n < 2; n++) {
                long result = 0;
                int shift = 0, b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (long) (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Decoding "A?": 'A' gives b = 2 with no continuation bit, so result is 2, which
                // is even, and latitude grows by 1. '?' gives 0 for longitude, so the point is lat
                // 1.0E-5, lng 0.0. An odd result, such as 1 from '@', becomes ~0, that is -1.
                latLng[n] += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            HashMap<String, String> point = new HashMap<String, String>();
            point.put("lat", Double.toString(latLng[0] / 1E5));
            point.put("lng", Double.toString(latLng[1] / 1E5));
            poly.add(point);
        }
        return poly;
    }
}
