/*
 * Stand-in for MPAndroidChart's HorizontalBarChart (stubs/, see README): the library is not served
 * from Maven Central. The app only binds it as a view type (the test chart fragments), so it is a
 * plain View.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalBarChart extends View {
    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
