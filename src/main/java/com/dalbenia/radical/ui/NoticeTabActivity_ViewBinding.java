/*
 * Attaches the activity's three view fields by looking up pagerNew, tab_layout and pager in the
 * source view and casting them; ButterKnife's lookup throws when a view is missing or has the
 * wrong type. unbind nulls the fields and the target, so a second unbind throws.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dalbenia.radical.R;

public class NoticeTabActivity_ViewBinding implements Unbinder {
  private NoticeTabActivity target;

  public NoticeTabActivity_ViewBinding(NoticeTabActivity target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pagerNew, "field 'mPager'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NoticeTabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
