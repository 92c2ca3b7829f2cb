/*
 * Looks up the empty-state text view and the list view in the inflated layout and assigns them to
 * ApprovedWorkFragment's fields. unbind sets them back to null and throws if called twice. No
 * click handlers are attached.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class ApprovedWorkFragment_ViewBinding implements Unbinder {
  private ApprovedWorkFragment target;

  public ApprovedWorkFragment_ViewBinding(ApprovedWorkFragment target, View source) {
    this.target = target;

    // android.R.id.empty is the platform's id, so the layout must declare that id for this lookup
    // to succeed.
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerUnapprovedWork, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ApprovedWorkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtEmpty = null;
    target.mRecyclerView = null;
  }
}
