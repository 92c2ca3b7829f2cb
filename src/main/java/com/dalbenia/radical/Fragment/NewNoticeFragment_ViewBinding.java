/*
 * Connects a NewNoticeFragment to its inflated layout. The constructor writes twenty views into
 * the fragment's fields, then routes eleven tappable views, six of them checkboxes, to onClick and
 * three other checkboxes to onCheckedChanged. Both listener sets are kept in arrays for unbind,
 * which nulls the fields, detaches the listeners and clears target, so it cannot run twice. The
 * layout must contain every listed id with a view of the stated class, or construction throws.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;
import com.dalbenia.radical.ui.widget.GoEditText;

/**
 * Binds the form's views by id, routes taps to onClick and ticks to onCheckedChanged. unbind undoes it and throws if called again.
 */
public class NewNoticeFragment_ViewBinding implements Unbinder {
  /**
   * Serves as the bound marker: it is non-null until unbind and null afterwards.
   */
  private NewNoticeFragment target;

  /**
   * Held only so unbind can remove the listeners set below.
   */
  private View[] clickViews;

  private CompoundButton[] checkViews;

  public NewNoticeFragment_ViewBinding(final NewNoticeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view is not the stated class; the
    // quoted field name appears in that error.
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'mBtnSave'", Button.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", GoEditText.class);
    target.mChkDate = Utils.findRequiredViewAsType(source, R.id.chkDate, "field 'mChkDate'", CheckBox.class);
    target.mChkClass = Utils.findRequiredViewAsType(source, R.id.chkClass, "field 'mChkClass'", CheckBox.class);
    target.mCheckAdminClass = Utils.findRequiredViewAsType(source, R.id.chkAdminClass, "field 'mCheckAdminClass'", CheckBox.class);
    target.mCheckDriver = Utils.findRequiredViewAsType(source, R.id.chkDriver, "field 'mCheckDriver'", CheckBox.class);
    target.mcheckBoarders = Utils.findRequiredViewAsType(source, R.id.chkBoarders, "field 'mcheckBoarders'", CheckBox.class);
    // The driver and boarders boxes live inside this RelativeLayout; the layout must use
    // RelativeLayout at driver_boarders for the cast to succeed.
    target.layoutDriverBoarders = Utils.findRequiredViewAsType(source, R.id.driver_boarders, "field 'layoutDriverBoarders'", RelativeLayout.class);
    target.mChkStudent = Utils.findRequiredViewAsType(source, R.id.chkStudent, "field 'mChkStudent'", CheckBox.class);
    target.mChkNotify = Utils.findRequiredViewAsType(source, R.id.chkNotifyMe, "field 'mChkNotify'", CheckBox.class);
    target.checkBoxSms = Utils.findRequiredViewAsType(source, R.id.chkSms, "field 'checkBoxSms'", CheckBox.class);
    target.edtSms = Utils.findRequiredViewAsType(source, R.id.edtSms, "field 'edtSms'", GoEditText.class);
    // The field is txtSmsLength but its id is tvSmsLength.
    target.txtSmsLength = Utils.findRequiredViewAsType(source, R.id.tvSmsLength, "field 'txtSmsLength'", TextView.class);
    target.mChkEnableNotification = Utils.findRequiredViewAsType(source, R.id.chkenableNotification, "field 'mChkEnableNotification'", CheckBox.class);
    target.mEdtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'mEdtTitle'", EditText.class);
    target.mTxtAssignmentDummyDate = Utils.findRequiredViewAsType(source, R.id.txtAssignmentDummyDate, "field 'mTxtAssignmentDummyDate'", TextView.class);
    // The id edtTextChangeViewMain is looked up as a TextView. Any view that extends TextView,
    // EditText included, passes this cast.
    target.mTxtChanger = Utils.findRequiredViewAsType(source, R.id.edtTextChangeViewMain, "field 'mTxtChanger'", TextView.class);
    target.mImageScroll = Utils.findRequiredViewAsType(source, R.id.imageScroll, "field 'mImageScroll'", HorizontalScrollView.class);
    // The id here is linearimage, in lower case; the look-up must match the layout's spelling
    // exactly.
    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.linearimage, "field 'mLinearImage'", LinearLayout.class);
    // chkAdminClass, chkStudent, chkClass, chkBoarders, chkDriver and chkDate are checkboxes
    // handled through onClick, which fires on user taps only, not on setChecked. imgAttachment and
    // imgAttach are separate ids, and both reach the same handler. imgCamera and imgAttach, which
    // have no field, are looked up only to get the listener.
    int[] ids = {R.id.chkAdminClass, R.id.chkStudent, R.id.chkClass, R.id.chkBoarders, R.id.chkDriver, R.id.btnCancel, R.id.btnSave, R.id.chkDate, R.id.imgCamera, R.id.imgAttachment, R.id.imgAttach};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // The debouncing listener ignores taps that arrive before its re-enable post runs, so a fast
      // double tap on Save is delivered once.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    }
    // These three report through onCheckedChanged, which also fires when code calls setChecked and
    // the state actually changes, not only on a user tap.
    int[] checkIds = {R.id.chkNotifyMe, R.id.chkSms, R.id.chkenableNotification};
    checkViews = new CompoundButton[checkIds.length];
    for (int i = 0; i < checkIds.length; i++) {
      checkViews[i] = Utils.findRequiredViewAsType(source, checkIds[i], "method 'onCheckedChanged'", CompoundButton.class);
      checkViews[i].setOnCheckedChangeListener((buttonView, isChecked) -> target.onCheckedChanged(buttonView, isChecked));
    }
  }

  @Override
  public void unbind() {
    NewNoticeFragment target = this.target;
    // A second unbind throws, so callers must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that every later call reaches the throw above.
    this.target = null;

    target.mBtnCancel = null;
    target.mBtnSave = null;
    target.mEdtContent = null;
    target.mChkDate = null;
    target.mChkClass = null;
    target.mCheckAdminClass = null;
    target.mCheckDriver = null;
    target.mcheckBoarders = null;
    target.layoutDriverBoarders = null;
    target.mChkStudent = null;
    target.mChkNotify = null;
    target.checkBoxSms = null;
    target.edtSms = null;
    target.txtSmsLength = null;
    target.mChkEnableNotification = null;
    target.mEdtTitle = null;
    target.mTxtAssignmentDummyDate = null;
    target.mTxtChanger = null;
    target.mImageScroll = null;
    target.mLinearImage = null;
    // Listeners come off before the arrays are dropped; afterwards no tap or setChecked on these
    // views reaches the fragment.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    for (CompoundButton view : checkViews) {
      view.setOnCheckedChangeListener(null);
    }
    checkViews = null;
  }
}
