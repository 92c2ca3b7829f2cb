/*
 * Stand-in for MPAndroidChart's Highlight (stubs/, see README): the selected point of a chart, handed
 * to OnChartValueSelectedListener. The app uses it only as a parameter type.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
