/*
 * Connects PreviewActivity's annotated view fields to views under a given root and later releases
 * them. The constructor assigns all eighteen fields by id, and unbind sets the same eighteen back
 * to null. No click listeners are attached here.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class PreviewActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private PreviewActivity target;

  /**
   * Each lookup finds a view by id under source and casts it to the field's type. The quoted text
   * names the field in the error raised when that view is missing or has another type. A layout
   * lacking txtContent, for example, fails here rather than later in bindIntentExtras.
   */
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'mTxtType'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txtDummyDate, "field 'mTxtTime'", TextView.class);
    target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'mTxtlblTime'", TextView.class);
    target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txtDummyDateCreated, "field 'mTxtCreatedDate'", TextView.class);
    target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.txtDummyNotice, "field 'mtxtDummyNoticeFor'", TextView.class);
    target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.llImage, "field 'mLinearImage'", LinearLayout.class);
    target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.text_send_to, "field 'mTxtSendTo'", TextView.class);
    target.mTxtSendLayout = Utils.findRequiredViewAsType(source, R.id.layout_send_to, "field 'mTxtSendLayout'", LinearLayout.class);
    target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txtTitleDetail, "field 'mTxtTitleDetail'", TextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
    target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'mTxtSubject'", TextView.class);
    target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.txtTeacher, "field 'mTxtTeacher'", TextView.class);
    target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtTClass, "field 'mTxtClass'", TextView.class);
    target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.textNoticeFor, "field 'mTxtNoticeFor'", TextView.class);
    target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.txtFromDate, "field 'mTxtFromDate'", TextView.class);
    target.mTxtDateFrom = Utils.findRequiredViewAsType(source, R.id.txtDateFrom, "field 'mTxtDateFrom'", TextView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'mTxtContent'", TextView.class);
    target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.text_detail_2, "field 'txtDetailsPhoto'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before any other work, so a second
    // call throws instead of clearing fields twice. The assignments below drop the activity's
    // references to its views.
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtType = null;
    target.mTxtTime = null;
    target.mTxtlblTime = null;
    target.mTxtCreatedDate = null;
    target.mtxtDummyNoticeFor = null;
    target.mLinearImage = null;
    target.mTxtSendTo = null;
    target.mTxtSendLayout = null;
    target.mTxtTitleDetail = null;
    target.mTxtTitle = null;
    target.mTxtSubject = null;
    target.mTxtTeacher = null;
    target.mTxtClass = null;
    target.mTxtNoticeFor = null;
    target.mTxtFromDate = null;
    target.mTxtDateFrom = null;
    target.mTxtContent = null;
    target.txtDetailsPhoto = null;
  }
}
