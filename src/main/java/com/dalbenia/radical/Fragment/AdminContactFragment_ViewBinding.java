package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.dalbenia.radical.R;

/**
 * Binds the two text fields and the image strip. Cancel, save and camera clicks all go to the
 * single onClick, which switches on the view id.
 */
public class AdminContactFragment_ViewBinding implements Unbinder {
  private AdminContactFragment target;

  private View viewBtnCancel;

  private View viewBtnSave;

  private View viewImgCamera;

  public AdminContactFragment_ViewBinding(final AdminContactFragment target, View source) {
    this.target = target;

    target.mEdtTitle = c_2.d(source, R.id.edtTitle, "field 'mEdtTitle'", EditText.class);
    target.mEdtDescription = c_2.d(source, R.id.edtContent1, "field 'mEdtDescription'", EditText.class);
    target.mLayoutImage = c_2.d(source, R.id.llImage, "field 'mLayoutImage'", LinearLayout.class);
    View view;
    view = c_2.c(source, R.id.btnCancel, "method 'onClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = c_2.c(source, R.id.btnSave, "method 'onClick'");
    viewBtnSave = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = c_2.c(source, R.id.imgCamera, "method 'onClick'");
    viewImgCamera = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Unbinding works once; a second call throws. The fields are nulled and the listeners removed so
   * the views no longer point at the fragment.
   */
  @Override
  public void a() {
    AdminContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtTitle = null;
    target.mEdtDescription = null;
    target.mLayoutImage = null;

    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewImgCamera.setOnClickListener(null);
    viewImgCamera = null;
  }
}
