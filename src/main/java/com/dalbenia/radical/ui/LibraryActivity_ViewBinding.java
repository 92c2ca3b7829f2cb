package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

/**
 * Binds the no-record layout and the book list by id. unbind clears them once and throws if called again.
 */
public class LibraryActivity_ViewBinding implements Unbinder {
  private LibraryActivity target;

  public LibraryActivity_ViewBinding(LibraryActivity target, View source) {
    this.target = target;

    target.mLayoutNorecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNorecord'", RelativeLayout.class);
    target.mRecyclerLibraryData = Utils.findRequiredViewAsType(source, R.id.recyclerLibraryData, "field 'mRecyclerLibraryData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LibraryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutNorecord = null;
    target.mRecyclerLibraryData = null;
  }
}
