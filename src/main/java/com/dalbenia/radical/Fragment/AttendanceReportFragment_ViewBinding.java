/*
 * Binds the month label, the previous and next buttons and the calendar grid of
 * AttendanceReportFragment, and routes both button clicks to the fragment's onClick(View). unbind
 * clears the four fields and both listeners, and throws if the bindings were already cleared.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class AttendanceReportFragment_ViewBinding implements Unbinder {
  private AttendanceReportFragment target;

  private View viewPrevious;

  private View viewNext;

  public AttendanceReportFragment_ViewBinding(final AttendanceReportFragment target, View source) {
    this.target = target;

    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is an ImageButton.
    view = Utils.findRequiredView(source, R.id.ib_prev, "field 'previous' and method 'onClick'");
    target.previous = Utils.castView(view, R.id.ib_prev, "field 'previous'", ImageButton.class);
    viewPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id is matched exactly as written, including its capital first letter, so it must appear
    // the same way in the layout.
    view = Utils.findRequiredView(source, R.id.Ib_next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.Ib_next, "field 'next'", ImageButton.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The grid gets no click handler here; only the two buttons do.
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gv_calendar, "field 'gridview'", GridView.class);
  }

  @Override
  public void unbind() {
    AttendanceReportFragment target = this.target;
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
