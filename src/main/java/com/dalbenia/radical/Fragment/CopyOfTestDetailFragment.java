/*
 * Declares a fragment that binds thirteen views and implements the chart library's value-selection
 * and gesture listeners. The views include text fields for marks and percentage, a comment area
 * and a horizontal bar chart. Every listener method has an empty body, so value selection, taps,
 * flings, scaling and dragging have no effect even if a chart reports them to this fragment. The
 * class itself neither inflates a layout nor fills the views; the fields are set only when binding
 * runs through CopyOfTestDetailFragment_ViewBinding.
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

public class CopyOfTestDetailFragment extends BaseFragment implements OnChartValueSelectedListener, OnChartGestureListener {
    @BindView(R.id.title)
    TextView mTxtTitle;
    @BindView(R.id.total_marks)
    TextView mTxtTotalMarks;
    @BindView(R.id.obtaineMark)
    TextView mTxtObtainedMark;
    @BindView(R.id.percentage)
    TextView mTxtPercentage;
    @BindView(R.id.max_marks)
    TextView mTxtMax;
    @BindView(R.id.layout_comments)
    LinearLayout mCommentLayout;
    @BindView(R.id.commentdes)
    TextView mTxtComment;
    /**
     * This field is bound to the platform id android.R.id.empty, not an app id, so the layout must
     * declare that id for binding to succeed.
     */
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.layout_chart_1)
    LinearLayout chartContainer;
    @BindView(R.id.hint)
    LinearLayout layoutHint;
    @BindView(R.id.statusLayout)
    LinearLayout mLayoutStatus;
    @BindView(R.id.chart2)
    HorizontalBarChart mHozChart;
    @BindView(R.id.layout_note)
    LinearLayout mLayoutNote;

    /**
     * The chart passes the selected entry and its highlight here, and both are ignored.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }
}
