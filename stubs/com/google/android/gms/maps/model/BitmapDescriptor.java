// Stand-in for Google Maps' marker image (a map renderer, not available here): it holds nothing.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
