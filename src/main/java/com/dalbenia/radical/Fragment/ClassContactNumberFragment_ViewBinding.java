/*
 * Fills ClassContactNumberFragment's RecyclerView, empty-text TextView and search EditText from a
 * root view by id. Each lookup fails at once if its view is missing or has the wrong type. unbind
 * releases all three fields and nulls target, so a second call throws.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class ClassContactNumberFragment_ViewBinding implements Unbinder {
  private ClassContactNumberFragment target;

  public ClassContactNumberFragment_ViewBinding(ClassContactNumberFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    ClassContactNumberFragment target = this.target;
    // Guards against a double unbind, which would otherwise null the fields of an already released
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTxtEmpty = null;
    target.edtSearch = null;
  }
}
