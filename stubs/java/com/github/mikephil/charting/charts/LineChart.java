/*
 * Stand-in for MPAndroidChart's LineChart (stubs/, see README): the library is not served from Maven
 * Central. The app only lays it out and hides it (PerformanceTabActivity), so it is a plain View.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineChart extends View {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
