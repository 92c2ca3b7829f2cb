/*
 * Stand-in for Google Maps (GUIDE "Other stand-ins"): the real library needs Google Play services and
 * Google's servers, which these machines lack. Only the members the app calls, plus getMarkers() so
 * that what a screen put on the map can be read back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: a target with a zoom, or bounds to frame with a padding. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
