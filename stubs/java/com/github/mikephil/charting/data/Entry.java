/*
 * Stand-in for MPAndroidChart's Entry (stubs/, see README): one value of a chart, handed to
 * OnChartValueSelectedListener. The app uses it only as a parameter type.
 */
package com.github.mikephil.charting.data;

public class Entry {
}
