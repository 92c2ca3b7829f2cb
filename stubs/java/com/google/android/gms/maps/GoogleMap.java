/*
 * Stand-in for Google Maps (GUIDE "Other stand-ins"): the real library needs Google Play services and
 * Google's servers, which these machines lack. Only the members the app calls, plus getMarkers() so
 * that what a screen put on the map can be read back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The map: keeps its markers and its camera. It starts on (0,0) at zoom 2, a view of the whole world. */
public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Moves the camera at once: to the target and zoom, or to the centre of the bounds at the same zoom. */
    public void animateCamera(CameraUpdate update) {
        if (update.bounds != null) {
            camera = new CameraPosition(update.bounds.getCenter(), camera.zoom);
        } else {
            camera = new CameraPosition(update.target, update.zoom);
        }
    }

    /** The markers on the map, oldest first (read-back for tests; the real map has no such member). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
