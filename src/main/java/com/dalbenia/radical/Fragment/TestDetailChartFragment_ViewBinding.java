/*
 * Binds the chart fragment's bar chart, message text and note layout from a root view into its
 * fields, and clears those fields when unbound.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.dalbenia.radical.R;

public class TestDetailChartFragment_ViewBinding implements Unbinder {
    private TestDetailChartFragment target;

    /**
     * Each view is required; an absent id or a view of the wrong type makes the lookup throw here.
     */
    public TestDetailChartFragment_ViewBinding(TestDetailChartFragment target, View source) {
        this.target = target;
        target.mHozChart = Utils.findRequiredViewAsType(source, R.id.chart2, "field 'mHozChart'", HorizontalBarChart.class);
        target.mTxtMsg = Utils.findRequiredViewAsType(source, R.id.note_des, "field 'mTxtMsg'", TextView.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout_note, "field 'mLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TestDetailChartFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mHozChart = null;
            target.mTxtMsg = null;
            target.mLayout = null;
        }
    }
}
