/*
 * Fills FreeTeachersActivity's three view fields from a root view by id and checks their types.
 * unbind sets them back to null and allows only one unbind.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class FreeTeachersActivity_ViewBinding implements Unbinder {
  private FreeTeachersActivity target;

  public FreeTeachersActivity_ViewBinding(FreeTeachersActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type. The field name string is used in that error message.
    target.mSpnDays = Utils.findRequiredViewAsType(source, R.id.spinDays, "field 'mSpnDays'", Spinner.class);
    target.mRecyclerTeachers = Utils.findRequiredViewAsType(source, R.id.recyclerFreeTeachers, "field 'mRecyclerTeachers'", RecyclerView.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FreeTeachersActivity target = this.target;
    // A second unbind call fails here because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind call is rejected.
    this.target = null;

    target.mSpnDays = null;
    target.mRecyclerTeachers = null;
    target.mLayoutNoRecord = null;
  }
}
