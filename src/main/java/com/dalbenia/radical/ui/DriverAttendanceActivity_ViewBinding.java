/*
 * Binds DriverAttendanceActivity's list field to the recyclerStudents view in its layout, and sets
 * it back to null in unbind.
 */
package com.dalbenia.radical.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class DriverAttendanceActivity_ViewBinding implements Unbinder {
  private DriverAttendanceActivity target;

  public DriverAttendanceActivity_ViewBinding(DriverAttendanceActivity target, View source) {
    this.target = target;

    // Throws if recyclerStudents is missing from source or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerStudents, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DriverAttendanceActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
