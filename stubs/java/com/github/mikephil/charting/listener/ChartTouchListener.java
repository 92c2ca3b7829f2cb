/*
 * Stand-in for MPAndroidChart's ChartTouchListener (stubs/, see README): the app names only its
 * ChartGesture type, in the gesture callbacks' parameters.
 */
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture {
        NONE
    }
}
