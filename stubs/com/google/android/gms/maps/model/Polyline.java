// Stand-in for Google Maps' drawn line (a map renderer, not available here): its points, and
// remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.List;

public class Polyline {

    private final List<Polyline> map;
    private final List<LatLng> points;

    public Polyline(List<Polyline> map, List<LatLng> points) {
        this.map = map;
        this.points = points;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        map.remove(this);
    }
}
