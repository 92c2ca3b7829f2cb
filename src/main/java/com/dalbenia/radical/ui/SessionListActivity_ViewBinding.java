/*
 * Looks up the toolbar, the session RecyclerView and the empty-text view by id, assigns them to
 * SessionListActivity's fields, and nulls all three on unbind.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class SessionListActivity_ViewBinding implements Unbinder {
  private SessionListActivity target;

  public SessionListActivity_ViewBinding(SessionListActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field when the view is missing or has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerSession, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'mTxtEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    SessionListActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
    target.mTxtEmpty = null;
  }
}
