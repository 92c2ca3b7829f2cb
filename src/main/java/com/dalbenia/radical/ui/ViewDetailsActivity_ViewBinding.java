/*
 * Looks up each view of the screen by id and stores it in the matching field of the activity, then
 * gives seven of those views one shared tap handler. The target and the tapped views are kept so
 * that unbind can clear every field and every listener. Every lookup is required, so the layout
 * must already hold all these ids when the constructor runs.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

/**
 * Binds the screen's views by id and routes taps on its buttons to onClick. unbind undoes it and throws if called again.
 */
public class ViewDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; once it is null, the binding counts as spent.
   */
  private ViewDetailsActivity target;

  /**
   * Holds the seven tapped views in the order of the ids array below, so that unbind can detach
   * their listeners.
   */
  private View[] clickViews;

  public ViewDetailsActivity_ViewBinding(final ViewDetailsActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view is not of the named type, and the
    // message names the field.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
    target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txtTitleDetail, "field 'mTxtTitleDetail'", TextView.class);
    // This field is bound to the view with id txtDate.
    target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'mTxtlblTime'", TextView.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", EditText.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'mTxtContent'", TextView.class);
    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'mTxtType'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txtDummyDate, "field 'mTxtTime'", TextView.class);
    target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtDummyDateCreated, "field 'mTxtCreatedDate'", TextView.class);
    target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'mTxtSubject'", TextView.class);
    target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.txtTeacher, "field 'mTxtTeacher'", TextView.class);
    target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtTClass, "field 'mTxtClass'", TextView.class);
    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.llImage, "field 'mLinearImage'", LinearLayout.class);
    target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.text_detail_2, "field 'txtDetailsPhoto'", TextView.class);
    target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
    target.mTxtSendLayout = Utils.findRequiredViewAsType(source, R.id.layout_send_to, "field 'mTxtSendLayout'", LinearLayout.class);
    target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.text_send_to, "field 'mTxtSendTo'", TextView.class);
    target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.textNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
    target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtDummyNotice, "field 'mtxtDummyNoticeFor'", TextView.class);
    target.layoutFromDate = Utils.findRequiredViewAsType(source, R.id.layoutFromDate, "field 'layoutFromDate'", LinearLayout.class);
    target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.txtFromDate, "field 'mTxtFromDate'", TextView.class);
    target.mTxtDateFrom = Utils.findRequiredViewAsType(source, R.id.txtDateFrom, "field 'mTxtDateFrom'", TextView.class);
    // The order here fixes each view's slot in clickViews, and the castView calls below pick views
    // by slot number; reordering this array would bind the wrong views to the button fields.
    int[] ids = {R.id.btnCancel, R.id.btnSubmitHomework, R.id.btnSave, R.id.imgStudyLink, R.id.imgYouTube, R.id.img_copy, R.id.textDownload};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // Each view gets its own debouncing listener, and all of them call the same onClick, which
      // must tell the views apart by the one passed in.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    }
    // Slots follow the ids array: 0 btnCancel, 1 btnSubmitHomework, 2 btnSave, 3 imgStudyLink, 4
    // imgYouTube, 6 textDownload. Slot 5, img_copy, gets a tap handler but no field.
    target.mBtnCancel = Utils.castView(clickViews[0], R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    target.imgYouTube = Utils.castView(clickViews[4], R.id.imgYouTube, "field 'imgYouTube'", ImageView.class);
    target.imgStudyLink = Utils.castView(clickViews[3], R.id.imgStudyLink, "field 'imgStudyLink'", ImageView.class);
    target.mTxtDownloadSolution = Utils.castView(clickViews[6], R.id.textDownload, "field 'mTxtDownloadSolution'", TextView.class);
    target.btnSubmitHomework = Utils.castView(clickViews[1], R.id.btnSubmitHomework, "field 'btnSubmitHomework'", Button.class);
    target.mBtnSave = Utils.castView(clickViews[2], R.id.btnSave, "field 'mBtnSave'", Button.class);
  }

  @Override
  public void unbind() {
    ViewDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mTxtTitleDetail = null;
    target.mTxtlblTime = null;
    target.mEdtContent = null;
    target.mTxtContent = null;
    target.mTxtType = null;
    target.mTxtTime = null;
    target.mTxtCreatedDate = null;
    target.mTxtSubject = null;
    target.mTxtTeacher = null;
    target.mTxtClass = null;
    target.mLinearImage = null;
    target.mBtnCancel = null;
    target.imgYouTube = null;
    target.imgStudyLink = null;
    target.txtDetailsPhoto = null;
    target.txtNote = null;
    target.mTxtDownloadSolution = null;
    target.mTxtSendLayout = null;
    target.mTxtSendTo = null;
    target.mTxtNoticeFor = null;
    target.mtxtDummyNoticeFor = null;
    target.layoutFromDate = null;
    target.mTxtFromDate = null;
    target.mTxtDateFrom = null;
    target.btnSubmitHomework = null;
    target.mBtnSave = null;
    // Detaches the shared handler, so the views no longer reach the activity through it.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
