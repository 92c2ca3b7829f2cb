package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.dalbenia.radical.R;

/**
 * Binds the month label, the calendar grid and the previous and next buttons. Both buttons go to
 * the same onClick.
 */
public class AttendanceReportFragment_ViewBinding implements Unbinder {
  private AttendanceReportFragment target;

  private View viewPrevious;

  private View viewNext;

  public AttendanceReportFragment_ViewBinding(final AttendanceReportFragment target, View source) {
    this.target = target;

    target.tv_month = c_2.d(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    View view;
    // Previous and next are each both a field and a click source. Unbinding therefore has to null
    // the field and also remove the listener.
    view = c_2.c(source, R.id.ib_prev, "field 'previous' and method 'onClick'");
    target.previous = c_2.a(view, R.id.ib_prev, "field 'previous'", ImageButton.class);
    viewPrevious = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = c_2.c(source, R.id.Ib_next, "field 'next' and method 'onClick'");
    target.next = c_2.a(view, R.id.Ib_next, "field 'next'", ImageButton.class);
    viewNext = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    target.gridview = c_2.d(source, R.id.gv_calendar, "field 'gridview'", GridView.class);
  }

  @Override
  public void a() {
    AttendanceReportFragment target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_month = null;
    target.previous = null;
    target.next = null;
    target.gridview = null;

    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
