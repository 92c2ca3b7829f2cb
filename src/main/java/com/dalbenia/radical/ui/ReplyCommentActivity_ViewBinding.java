/*
 * Connects the reply screen's annotated fields to views found under a given root, and sends clicks
 * on the reply button to the activity's onClick through a debouncing listener. unbind undoes this:
 * it nulls each field and detaches the click listener, and a second call throws
 * IllegalStateException.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;
import com.dalbenia.radical.ui.widget.CircleImageView;

public class ReplyCommentActivity_ViewBinding implements Unbinder {
  private ReplyCommentActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View clickableView;

  public ReplyCommentActivity_ViewBinding(final ReplyCommentActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field name if the id is missing from the layout or has the wrong view
    // type.
    target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mActionBarToolbar'", Toolbar.class);
    target.mImgUser = Utils.findRequiredViewAsType(source, R.id.imageUserProfile, "field 'mImgUser'", CircleImageView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.textUserName, "field 'mTxtName'", TextView.class);
    target.mTxtComment = Utils.findRequiredViewAsType(source, R.id.textComment, "field 'mTxtComment'", TextView.class);
    target.mEdtReply = Utils.findRequiredViewAsType(source, R.id.txtFeedback, "field 'mEdtReply'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnReply, "field 'btnReplyUpdate' and method 'onClick'");
    target.btnReplyUpdate = Utils.castView(view, R.id.btnReply, "field 'btnReplyUpdate'", Button.class);
    clickableView = view;
    // The debouncing listener ignores a second tap that arrives before the first is handled, which
    // limits double submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.chkIsPublic = Utils.findRequiredViewAsType(source, R.id.chkIsPublic, "field 'chkIsPublic'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ReplyCommentActivity target = this.target;
    // Clearing target first makes any later unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBarToolbar = null;
    target.mImgUser = null;
    target.mTxtName = null;
    target.mTxtComment = null;
    target.mEdtReply = null;
    target.btnReplyUpdate = null;
    target.chkIsPublic = null;

    clickableView.setOnClickListener(null);
    clickableView = null;

  }
}
