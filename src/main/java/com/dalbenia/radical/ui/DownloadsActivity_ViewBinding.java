/*
 * Connects DownloadsActivity's annotated view fields to the views in its layout, and clears them
 * again. The constructor looks up each id in source and assigns it to the matching field; unbind
 * sets those fields back to null.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class DownloadsActivity_ViewBinding implements Unbinder {
  private DownloadsActivity target;

  /**
   * Each lookup throws if its id is missing from source or the view has another type, and the
   * message names the field.
   */
  public DownloadsActivity_ViewBinding(DownloadsActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.downloads_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTextEmpty'", TextView.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
    target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DownloadsActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTextEmpty = null;
    target.mLayoutNoRecord = null;
    target.mImgHW = null;
    target.mActionBarToolbar = null;
  }
}
