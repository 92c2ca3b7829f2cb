/*
 * Binds a ChooseTripAttendanceDialog to its inflated layout. Each of the three option views is
 * looked up by id, cast to TextView, stored in the dialog's field and given a debouncing click
 * listener that forwards to the dialog's onClick. unbind sets those fields to null and removes the
 * listeners, and it may run only once.
 */
package com.dalbenia.radical.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class ChooseTripAttendanceDialog_ViewBinding implements Unbinder {
  private ChooseTripAttendanceDialog target;

  private View viewTxtStudentBusAttendance;

  private View viewTxtShowTracking;

  private View viewTxtCancel;

  @UiThread
  public ChooseTripAttendanceDialog_ViewBinding(final ChooseTripAttendanceDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and castView throw IllegalStateException, quoting the description, if the
    // id is absent from source or the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.txt_student_bus_attendance, "field 'mTxtChooseBusAttendance' and method 'onClick'");
    target.mTxtChooseBusAttendance = Utils.castView(view, R.id.txt_student_bus_attendance, "field 'mTxtChooseBusAttendance'", TextView.class);
    viewTxtStudentBusAttendance = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a fast double
    // tap reports the choice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_show_tracking, "field 'mTxtShowTracking' and method 'onClick'");
    target.mTxtShowTracking = Utils.castView(view, R.id.txt_show_tracking, "field 'mTxtShowTracking'", TextView.class);
    viewTxtShowTracking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'mTxtCancel' and method 'onClick'");
    target.mTxtCancel = Utils.castView(view, R.id.txt_cancel, "field 'mTxtCancel'", TextView.class);
    viewTxtCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTripAttendanceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a second unbind call hit the exception above.
    this.target = null;

    target.mTxtChooseBusAttendance = null;
    target.mTxtShowTracking = null;
    target.mTxtCancel = null;

    // Removing the listeners drops the anonymous classes' reference to the dialog, so the views no
    // longer keep it reachable.
    viewTxtStudentBusAttendance.setOnClickListener(null);
    viewTxtStudentBusAttendance = null;
    viewTxtShowTracking.setOnClickListener(null);
    viewTxtShowTracking = null;
    viewTxtCancel.setOnClickListener(null);
    viewTxtCancel = null;
  }
}
