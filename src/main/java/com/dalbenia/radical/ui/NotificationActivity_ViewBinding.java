/*
 * Connects NotificationActivity's views to its fields and its fab click to OnClick, then undoes
 * this on unbind. The constructor looks up the no-record layout and the recycler view by id and
 * fails if either is missing. unbind clears those fields and the fab listener, and throws if it is
 * called a second time.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  private View fabView;

  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mRecyclerNotification = Utils.findRequiredViewAsType(source, R.id.recyclerNotification, "field 'mRecyclerNotification'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab, "method 'OnClick'");
    // Kept so unbind can remove the click listener later.
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutNoRecord = null;
    target.mRecyclerNotification = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
