/*
 * Connects a NewNoticeFragmentCoordinator to its inflated layout. The constructor writes seventeen
 * views into the fragment's fields, then routes ten tappable views, four of them checkboxes, to
 * onClick and three other checkboxes to onCheckedChanged. Both listener sets are kept in arrays so
 * unbind can detach them. unbind then nulls every field and clears target, so calling it twice
 * throws.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;
import com.dalbenia.radical.ui.widget.GoEditText;

/**
 * Binds the form's views by id, routes taps to onClick and ticks to onCheckedChanged. unbind undoes it and throws if called again.
 */
public class NewNoticeFragmentCoordinator_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses it to detect a second call.
   */
  private NewNoticeFragmentCoordinator target;

  private View[] clickViews;

  private CompoundButton[] checkViews;

  public NewNoticeFragmentCoordinator_ViewBinding(final NewNoticeFragmentCoordinator target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the named class.
    // The quoted text names the field in that error.
    target.mTxtAssignmentDummyDate = Utils.findRequiredViewAsType(source, R.id.txtAssignmentDummyDate, "field 'mTxtAssignmentDummyDate'", TextView.class);
    target.mEdtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'mEdtTitle'", EditText.class);
    // Bound as GoEditText, so the layout must use that widget at edtContent and edtSms, or the
    // lookup throws.
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", GoEditText.class);
    target.mChkClass = Utils.findRequiredViewAsType(source, R.id.chkClass, "field 'mChkClass'", CheckBox.class);
    target.mChkStudent = Utils.findRequiredViewAsType(source, R.id.chkStudent, "field 'mChkStudent'", CheckBox.class);
    target.mChkNotify = Utils.findRequiredViewAsType(source, R.id.chkNotifyMe, "field 'mChkNotify'", CheckBox.class);
    target.mChkDate = Utils.findRequiredViewAsType(source, R.id.chkDate, "field 'mChkDate'", CheckBox.class);
    target.mCheckAdminClass = Utils.findRequiredViewAsType(source, R.id.chkAdminClass, "field 'mCheckAdminClass'", CheckBox.class);
    // The field is called mChkEnableNotification but its id is chkenableComment; keep the id when
    // renaming either.
    target.mChkEnableNotification = Utils.findRequiredViewAsType(source, R.id.chkenableComment, "field 'mChkEnableNotification'", CheckBox.class);
    target.mImageScroll = Utils.findRequiredViewAsType(source, R.id.imageScroll, "field 'mImageScroll'", HorizontalScrollView.class);
    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.imagelinear, "field 'mLinearImage'", LinearLayout.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'mBtnSave'", Button.class);
    target.mTxtChanger = Utils.findRequiredViewAsType(source, R.id.txtChanger, "field 'mTxtChanger'", TextView.class);
    target.checkBoxSms = Utils.findRequiredViewAsType(source, R.id.chkSms, "field 'checkBoxSms'", CheckBox.class);
    target.edtSms = Utils.findRequiredViewAsType(source, R.id.edtSms, "field 'edtSms'", GoEditText.class);
    target.txtSmsLength = Utils.findRequiredViewAsType(source, R.id.txtSmsLength, "field 'txtSmsLength'", TextView.class);
    // chkDate, chkClass, chkStudent and chkAdminClass are checkboxes, yet they report through
    // onClick. That fires only on a user tap, not when code calls setChecked. btnPreview,
    // imgCamera, imgVideo and imgAttachment have no field and exist here only for the listener.
    int[] ids = {R.id.imgCamera, R.id.imgVideo, R.id.chkDate, R.id.btnPreview, R.id.btnCancel, R.id.btnSave, R.id.imgAttachment, R.id.chkClass, R.id.chkStudent, R.id.chkAdminClass};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // The debouncing listener drops taps that arrive before its re-enable post runs on the main
      // thread, so a double tap on Save is delivered once.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    }
    // These three report through onCheckedChanged, which also fires when code calls setChecked and
    // the state changes. Toggling them from code therefore triggers the fragment's handler.
    int[] checkIds = {R.id.chkenableComment, R.id.chkNotifyMe, R.id.chkSms};
    checkViews = new CompoundButton[checkIds.length];
    for (int i = 0; i < checkIds.length; i++) {
      checkViews[i] = Utils.findRequiredViewAsType(source, checkIds[i], "method 'onCheckedChanged'", CompoundButton.class);
      checkViews[i].setOnCheckedChangeListener((buttonView, isChecked) -> target.onCheckedChanged(buttonView, isChecked));
    }
  }

  @Override
  public void unbind() {
    NewNoticeFragmentCoordinator target = this.target;
    // A repeated unbind fails loudly instead of nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so every later call reaches the throw above.
    this.target = null;

    target.mTxtAssignmentDummyDate = null;
    target.mEdtTitle = null;
    target.mEdtContent = null;
    target.mChkClass = null;
    target.mChkStudent = null;
    target.mChkNotify = null;
    target.mChkDate = null;
    target.mCheckAdminClass = null;
    target.mChkEnableNotification = null;
    target.mImageScroll = null;
    target.mLinearImage = null;
    target.mBtnCancel = null;
    target.mBtnSave = null;
    target.mTxtChanger = null;
    target.checkBoxSms = null;
    target.edtSms = null;
    target.txtSmsLength = null;
    // Detaching listeners here stops the views, which may still exist, from calling into a
    // fragment whose fields are now null.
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
