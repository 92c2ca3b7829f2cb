/*
 * Looks up the empty-text view and the topic RecyclerView by id, assigns them to
 * SelectTopicListActivity's fields, and clears those fields again on unbind.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class SelectTopicListActivity_ViewBinding implements Unbinder {
  private SelectTopicListActivity target;

  public SelectTopicListActivity_ViewBinding(SelectTopicListActivity target, View source) {
    this.target = target;

    // A missing view, or a view of a different type, fails here with an exception that names the
    // field.
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerTest, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectTopicListActivity target = this.target;
    // Unbinding is allowed only once. A second call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtEmpty = null;
    target.mRecyclerView = null;
  }
}
