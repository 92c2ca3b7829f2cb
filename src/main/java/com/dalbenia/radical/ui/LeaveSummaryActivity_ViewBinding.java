/*
 * Links LeaveSummaryActivity's tab layout and toolbar fields to the views with ids tab_layout and
 * layoutToolbar, and sets them back to null on unbind.
 */
package com.dalbenia.radical.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dalbenia.radical.R;

public class LeaveSummaryActivity_ViewBinding implements Unbinder {
  private LeaveSummaryActivity target;

  public LeaveSummaryActivity_ViewBinding(LeaveSummaryActivity target, View source) {
    this.target = target;

    // Each lookup fails, naming its field, if the view is missing or has another type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.layoutToolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    LeaveSummaryActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.toolbar = null;
  }
}
