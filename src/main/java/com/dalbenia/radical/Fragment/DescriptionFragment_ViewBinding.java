/*
 * ButterKnife binding that assigns the no-record TextView to DescriptionFragment's mTxtTitle,
 * failing if the view is missing or has another type, and clears it on unbind.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class DescriptionFragment_ViewBinding implements Unbinder {
  private DescriptionFragment target;

  public DescriptionFragment_ViewBinding(DescriptionFragment target, View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.textNoRecord, "field 'mTxtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DescriptionFragment target = this.target;
    // Calling unbind twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
  }
}
