/*
 * Fills CalenderListFragment's two view fields from a root view and clears them again. The
 * constructor looks up the empty-text TextView and the RecyclerView by id, and fails if either is
 * missing or has the wrong type. unbind nulls both fields and is allowed only once.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class CalenderListFragment_ViewBinding implements Unbinder {
  private CalenderListFragment target;

  public CalenderListFragment_ViewBinding(CalenderListFragment target, View source) {
    this.target = target;

    target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CalenderListFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtEmpty = null;
    target.mRecyclerView = null;
  }
}
