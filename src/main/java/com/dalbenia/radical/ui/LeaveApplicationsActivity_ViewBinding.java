/*
 * Links LeaveApplicationsActivity's two @BindView fields to views found by id under the source
 * view, and clears them again on unbind.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class LeaveApplicationsActivity_ViewBinding implements Unbinder {
  private LeaveApplicationsActivity target;

  public LeaveApplicationsActivity_ViewBinding(LeaveApplicationsActivity target, View source) {
    this.target = target;

    // Fails with an error naming the field if relative_no_record is missing or is not a
    // RelativeLayout.
    target.mLAyoutEmpty = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLAyoutEmpty'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerApplication, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LeaveApplicationsActivity target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLAyoutEmpty = null;
    target.mRecyclerView = null;
  }
}
