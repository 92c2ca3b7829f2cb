package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

/**
 * Binds the two entries SettingsActivity shows or hides, and sends the six entries' clicks to its
 * onClick. unbind undoes both and may run only once.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View[] clickViews;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    target.mTxtWcard = Utils.findRequiredViewAsType(source, R.id.txtWarningCard, "field 'mTxtWcard' and method 'onClick'", TextView.class);
    target.mTxtManageDashboardImages = Utils.findRequiredViewAsType(source, R.id.txtManageDashboardImages, "field 'mTxtManageDashboardImages' and method 'onClick'", TextView.class);
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.txtTermsTest, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.txtReport, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.txtReport_1, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.txtChangePwd, "method 'onClick'"),
        target.mTxtWcard,
        target.mTxtManageDashboardImages
    };
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtWcard = null;
    target.mTxtManageDashboardImages = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
