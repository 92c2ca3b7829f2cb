/*
 * Stand-in for Google Maps (GUIDE "Other stand-ins"): the real library needs Google Play services and
 * Google's servers, which these machines lack. Only the members the app calls, plus getMarkers() so
 * that what a screen put on the map can be read back.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The map's view: an empty frame (no tiles are drawn). */
public class MapView extends FrameLayout {
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
