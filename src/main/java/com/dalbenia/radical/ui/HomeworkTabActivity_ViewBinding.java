/*
 * Binds the three view fields of HomeworkTabActivity to the tab_layout, pager and pagerNew views
 * found in a source view, and clears those fields again on unbind.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dalbenia.radical.R;

public class HomeworkTabActivity_ViewBinding implements Unbinder {
  private HomeworkTabActivity activity;

  /**
   * Each lookup fails with an exception if the id is missing or the view has another type, so the
   * layout must contain all three views.
   */
  public HomeworkTabActivity_ViewBinding(HomeworkTabActivity activity, View source) {
    this.activity = activity;
    activity.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    activity.mPager = Utils.findRequiredViewAsType(source, R.id.pagerNew, "field 'mPager'", LinearLayout.class);
  }

  /**
   * A second call throws, because the first call nulls the activity reference.
   */
  @Override
  public void unbind() {
    HomeworkTabActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.tabLayout = null;
    activity.viewPager = null;
    activity.mPager = null;
  }
}
