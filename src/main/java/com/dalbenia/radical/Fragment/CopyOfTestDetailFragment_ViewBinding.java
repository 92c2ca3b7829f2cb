/*
 * Binds the thirteen view fields of CopyOfTestDetailFragment to views found under the given root,
 * and releases them in unbind. Each findRequiredViewAsType call checks that the view exists and
 * has the expected class. If either check fails, binding stops with an exception that names the
 * field from its description string. unbind works only once: it takes the stored target, nulls the
 * reference, then nulls every field so the fragment no longer holds the views.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.dalbenia.radical.R;

public class CopyOfTestDetailFragment_ViewBinding implements Unbinder {
  private CopyOfTestDetailFragment target;

  public CopyOfTestDetailFragment_ViewBinding(CopyOfTestDetailFragment target, View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTxtTitle'", TextView.class);
    target.mTxtTotalMarks = Utils.findRequiredViewAsType(source, R.id.total_marks, "field 'mTxtTotalMarks'", TextView.class);
    target.mTxtObtainedMark = Utils.findRequiredViewAsType(source, R.id.obtaineMark, "field 'mTxtObtainedMark'", TextView.class);
    target.mTxtPercentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'mTxtPercentage'", TextView.class);
    target.mTxtMax = Utils.findRequiredViewAsType(source, R.id.max_marks, "field 'mTxtMax'", TextView.class);
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.layout_comments, "field 'mCommentLayout'", LinearLayout.class);
    target.mTxtComment = Utils.findRequiredViewAsType(source, R.id.commentdes, "field 'mTxtComment'", TextView.class);
    // This lookup uses the platform id android.R.id.empty; every other field uses the app's own R
    // class.
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.chartContainer = Utils.findRequiredViewAsType(source, R.id.layout_chart_1, "field 'chartContainer'", LinearLayout.class);
    target.layoutHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'layoutHint'", LinearLayout.class);
    target.mLayoutStatus = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'mLayoutStatus'", LinearLayout.class);
    // The view with this id must be a HorizontalBarChart for the class check to pass.
    target.mHozChart = Utils.findRequiredViewAsType(source, R.id.chart2, "field 'mHozChart'", HorizontalBarChart.class);
    target.mLayoutNote = Utils.findRequiredViewAsType(source, R.id.layout_note, "field 'mLayoutNote'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CopyOfTestDetailFragment target = this.target;
    // Calling unbind after the bindings are cleared throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mTxtTotalMarks = null;
    target.mTxtObtainedMark = null;
    target.mTxtPercentage = null;
    target.mTxtMax = null;
    target.mCommentLayout = null;
    target.mTxtComment = null;
    target.mTxtEmpty = null;
    target.chartContainer = null;
    target.layoutHint = null;
    target.mLayoutStatus = null;
    target.mHozChart = null;
    target.mLayoutNote = null;
  }
}
