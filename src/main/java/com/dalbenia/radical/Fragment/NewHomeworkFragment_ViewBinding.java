/*
 * Connects a NewHomeworkFragment to its inflated layout. The constructor looks up each view by id
 * and writes it into the fragment's fields, then hooks six tappable views to the fragment's
 * onClick and three checkboxes to onCheckedChanged. The views that got listeners are kept in two
 * arrays so unbind can detach them. unbind nulls the fields, removes the listeners and clears
 * target, so it can run only once. The constructor needs the layout already inflated in source.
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

/**
 * Binds the work form's views by id, routes taps to onClick and the three type boxes to
 * onCheckedChanged (ids from their switch cases). unbind undoes it and throws if called again.
 */
public class NewHomeworkFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the "still bound" marker: it is non-null from construction until unbind and null
   * afterwards.
   */
  private NewHomeworkFragment target;

  /**
   * Kept only so unbind can remove the click listeners set below; without this array the views
   * would keep calling into the fragment.
   */
  private View[] clickViews;

  private CompoundButton[] checkViews;

  public NewHomeworkFragment_ViewBinding(final NewHomeworkFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.mTxtAssignmentFromDate = Utils.findRequiredViewAsType(source, R.id.txtAssignmentFromDate, "field 'mTxtAssignmentFromDate'", TextView.class);
    target.mTxtAssignmentDueDate = Utils.findRequiredViewAsType(source, R.id.txtAssignmentDueDate, "field 'mTxtAssignmentDueDate'", TextView.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", EditText.class);
    target.mChkAssignment = Utils.findRequiredViewAsType(source, R.id.chkAssignment, "field 'mChkAssignment'", CheckBox.class);
    target.mChkHomework = Utils.findRequiredViewAsType(source, R.id.chkHomework, "field 'mChkHomework'", CheckBox.class);
    target.mChkTest = Utils.findRequiredViewAsType(source, R.id.chkTest, "field 'mChkTest'", CheckBox.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'mBtnSave'", Button.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    target.mChkEnableNotification = Utils.findRequiredViewAsType(source, R.id.chkEnableNotification, "field 'mChkEnableNotification'", CheckBox.class);
    // The field names differ from their ids (edtVideoLink, edtStudyLink), so renaming a field or
    // an id means updating it here too.
    target.mEdtYoutubeLink = Utils.findRequiredViewAsType(source, R.id.edtVideoLink, "field 'mEdtYoutubeLink'", EditText.class);
    target.mEdtStudyUrl = Utils.findRequiredViewAsType(source, R.id.edtStudyLink, "field 'mEdtStudyUrl'", EditText.class);
    target.mTxtChanger = Utils.findRequiredViewAsType(source, R.id.txtChanger, "field 'mTxtChanger'", TextView.class);
    target.mLayoutVideo = Utils.findRequiredViewAsType(source, R.id.layoutVideo, "field 'mLayoutVideo'", LinearLayout.class);
    target.mEdtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'mEdtTitle'", EditText.class);
    target.mLayoutlink = Utils.findRequiredViewAsType(source, R.id.layoutlink, "field 'mLayoutlink'", LinearLayout.class);
    target.mImageScroll = Utils.findRequiredViewAsType(source, R.id.imgScroll, "field 'mImageScroll'", HorizontalScrollView.class);
    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.linearImage, "field 'mLinearImage'", LinearLayout.class);
    // All six views share one handler, which passes on the tapped view, so the fragment must tell
    // them apart by that view. btnPreview, imgAttachment, imgCamera and imgVideo have no field and
    // are looked up only to get the listener.
    int[] ids = {R.id.btnCancel, R.id.btnPreview, R.id.btnSave, R.id.imgAttachment, R.id.imgCamera, R.id.imgVideo};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // DebouncingOnClickListener ignores taps that arrive before its re-enable post runs on the
      // main thread. That applies across every view using it, so a quick double tap on Save
      // reaches onClick once.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    }
    // The same three boxes were bound to fields above. Because they get a change listener here,
    // calling setChecked on them from code also reaches onCheckedChanged whenever their state
    // actually changes.
    int[] checkIds = {R.id.chkAssignment, R.id.chkHomework, R.id.chkTest};
    checkViews = new CompoundButton[checkIds.length];
    for (int i = 0; i < checkIds.length; i++) {
      checkViews[i] = Utils.findRequiredViewAsType(source, checkIds[i], "method 'onCheckedChanged'", CompoundButton.class);
      checkViews[i].setOnCheckedChangeListener((buttonView, isChecked) -> target.onCheckedChanged(buttonView, isChecked));
    }
  }

  @Override
  public void unbind() {
    NewHomeworkFragment target = this.target;
    // A second unbind throws rather than silently doing nothing, so callers must call it exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call hits the throw above.
    this.target = null;

    target.mTxtAssignmentFromDate = null;
    target.mTxtAssignmentDueDate = null;
    target.mEdtContent = null;
    target.mChkAssignment = null;
    target.mChkHomework = null;
    target.mChkTest = null;
    target.mBtnSave = null;
    target.mBtnCancel = null;
    target.mChkEnableNotification = null;
    target.mEdtYoutubeLink = null;
    target.mEdtStudyUrl = null;
    target.mTxtChanger = null;
    target.mLayoutVideo = null;
    target.mEdtTitle = null;
    target.mLayoutlink = null;
    target.mImageScroll = null;
    target.mLinearImage = null;
    // Listeners come off before the arrays are dropped; after this, a tap or a setChecked on these
    // views no longer reaches the fragment.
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
