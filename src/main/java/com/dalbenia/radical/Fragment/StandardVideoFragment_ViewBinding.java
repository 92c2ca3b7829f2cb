/*
 * Binds five views of StandardVideoFragment by id, assigning each one to the matching fragment
 * field, and failing if a required view is missing or has the wrong type. unbind sets the same
 * fields back to null. A second unbind call finds target already null and throws.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class StandardVideoFragment_ViewBinding implements Unbinder {
  private StandardVideoFragment target;

  public StandardVideoFragment_ViewBinding(StandardVideoFragment target, View source) {
    this.target = target;

    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.headerbar, "field 'layoutHeader'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    StandardVideoFragment target = this.target;
    // Clearing target first makes unbind one-shot: any later call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgHW = null;
    target.mTxtEmpty = null;
    target.layoutHeader = null;
    target.mRecyclerView = null;
    target.edtSearch = null;
  }
}
