/*
 * Connects a ClassListActivity to its inflated layout. The constructor looks up the empty-text
 * view, toolbar, header layout, recycler view and floating button by id, stores them in the
 * activity, and sends fab taps to the activity's OnClick through a debouncing listener. unbind may
 * run once after construction; it nulls those fields and removes the fab listener.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalbenia.radical.R;

public class ClassListActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a second unbind sees null and throws.
   */
  private ClassListActivity target;

  /**
   * The same view as target.fab, held here so unbind can still reach it after the activity field
   * is cleared.
   */
  private View fabView;

  public ClassListActivity_ViewBinding(final ClassListActivity target, View source) {
    this.target = target;

    View view;
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.headerbar, "field 'mLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    // The fab is found once and used both as a field, cast to FloatingActionButton, and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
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
    ClassListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding is marked spent even if a later step throws.
    this.target = null;

    target.mTxtEmpty = null;
    target.mActionBarToolbar = null;
    target.mLayout = null;
    target.mRecyclerView = null;
    target.fab = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
