/*
 * ButterKnife view binding for CreateDiaryFragment: the constructor finds the date label, topic
 * container, description field and add button in the inflated view and assigns them to the
 * fragment's fields, and unbind sets them back to null. Each lookup throws at once if the id is
 * missing or the view has another type.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class CreateDiaryFragment_ViewBinding implements Unbinder {
  private CreateDiaryFragment target;

  public CreateDiaryFragment_ViewBinding(CreateDiaryFragment target, View source) {
    this.target = target;

    target.mTxtDummyDate = Utils.findRequiredViewAsType(source, R.id.txtDummyDate, "field 'mTxtDummyDate'", TextView.class);
    target.mLayoutTopic = Utils.findRequiredViewAsType(source, R.id.layoutTopic, "field 'mLayoutTopic'", LinearLayout.class);
    target.mEdtDescription = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtDescription'", EditText.class);
    target.mBtnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'mBtnAdd'", Button.class);
  }

  @Override
  public void unbind() {
    CreateDiaryFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtDummyDate = null;
    target.mLayoutTopic = null;
    target.mEdtDescription = null;
    target.mBtnAdd = null;
  }
}
