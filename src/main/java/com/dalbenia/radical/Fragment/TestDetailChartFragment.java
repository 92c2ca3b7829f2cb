/*
 * Holds a horizontal bar chart, a message text and a note layout bound through Butter Knife. The
 * class implements the chart library's value-selection and gesture listener interfaces, and every
 * callback body is empty, so selections, taps, flings, scaling and dragging are ignored whenever
 * the fragment receives them.
 */
package com.dalbenia.radical.Fragment;

import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dalbenia.radical.R;

import core.ui.base.BaseFragment;

public class TestDetailChartFragment extends BaseFragment implements OnChartValueSelectedListener, OnChartGestureListener {
    /**
     * Filled by TestDetailChartFragment_ViewBinding along with the two fields below.
     */
    @BindView(R.id.chart2)
    HorizontalBarChart mHozChart;
    @BindView(R.id.note_des)
    TextView mTxtMsg;
    @BindView(R.id.layout_note)
    LinearLayout mLayout;

    public TestDetailChartFragment() {
    }

    /**
     * The two selection callbacks come from OnChartValueSelectedListener.
     */
    public void onNothingSelected() {
    }

    public void onValueSelected(Entry e, Highlight h) {
    }

    /**
     * The remaining callbacks come from OnChartGestureListener and receive the raw motion events
     * and gesture deltas.
     */
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    public void onChartLongPressed(MotionEvent me) {
    }

    public void onChartDoubleTapped(MotionEvent me) {
    }

    public void onChartSingleTapped(MotionEvent me) {
    }

    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }
}
