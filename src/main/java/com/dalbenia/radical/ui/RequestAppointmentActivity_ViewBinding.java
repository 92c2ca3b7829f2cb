/*
 * Connects the appointment screen's fields to views found under a given root, and attaches
 * debouncing click listeners to the date label and both buttons. All three listeners call the same
 * OnClick(View) and pass the clicked view, so the activity's switch can dispatch on its id. unbind
 * nulls every field and removes each listener, and a second call throws IllegalStateException.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class RequestAppointmentActivity_ViewBinding implements Unbinder {
  private RequestAppointmentActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener; these three are the ids OnClick
   * handles.
   */
  private View requestDateView;
  private View submitView;
  private View cancelView;

  public RequestAppointmentActivity_ViewBinding(final RequestAppointmentActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing id reports what
    // depended on it.
    view = Utils.findRequiredView(source, R.id.txtRequestDate, "field 'mTxtRequestDate' and method 'OnClick'");
    target.mTxtRequestDate = Utils.castView(view, R.id.txtRequestDate, "field 'mTxtRequestDate'", TextView.class);
    requestDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 through matters because OnClick uses the view's id to choose between the date
        // picker, submit and cancel.
        target.OnClick(p0);
      }
    });
    target.mEdtReason = Utils.findRequiredViewAsType(source, R.id.edtReason, "field 'mEdtReason'", EditText.class);
    target.mRadioButtonMorning = Utils.findRequiredViewAsType(source, R.id.radioButtonMorning, "field 'mRadioButtonMorning'", RadioButton.class);
    target.mRadioButtonAfterNoon = Utils.findRequiredViewAsType(source, R.id.radioButtonAfterNoon, "field 'mRadioButtonAfterNoon'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'OnClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'OnClick'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RequestAppointmentActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtRequestDate = null;
    target.mEdtReason = null;
    target.mRadioButtonMorning = null;
    target.mRadioButtonAfterNoon = null;
    target.btnSubmit = null;
    target.btnCancel = null;

    // Detaching the listeners stops a late tap from reaching an activity whose fields are already
    // null.
    requestDateView.setOnClickListener(null);
    requestDateView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

  }
}
