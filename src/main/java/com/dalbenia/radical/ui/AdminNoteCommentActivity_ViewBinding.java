/*
 * Fills the activity's view fields from a source view by id, failing at once if a required view is
 * missing or of the wrong type. It also sends taps on the add-comment image to the activity's
 * onClick through a debouncing listener. unbind nulls those fields and removes the listener.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

/**
 * Holds the activity and the clicked view only until unbind, which clears both.
 */
public class AdminNoteCommentActivity_ViewBinding implements Unbinder {
  private AdminNoteCommentActivity target;

  private View imgAddCommentView;

  /**
   * Binds every field, including mImgAddComment, which is also kept so unbind can detach its
   * listener.
   */
  public AdminNoteCommentActivity_ViewBinding(AdminNoteCommentActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_comment, "field 'mRecyclerView'", RecyclerView.class);
    target.mEdtAddComment = Utils.findRequiredViewAsType(source, R.id.editComment, "field 'mEdtAddComment'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgAddComment, "field 'mImgAddComment' and method 'onClick'");
    target.mImgAddComment = Utils.castView(view, R.id.imgAddComment, "field 'mImgAddComment'", ImageView.class);
    imgAddCommentView = view;
    // Drops taps that come too fast after a previous one, so a double tap does not send a comment
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mActionBarToolbar'", Toolbar.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    target.chkIsPublic = Utils.findRequiredViewAsType(source, R.id.chkIsPublic, "field 'chkIsPublic'", CheckBox.class);
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
  }

  @Override
  public void unbind() {
    AdminNoteCommentActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEdtAddComment = null;
    target.mImgAddComment = null;
    target.mLayoutNoRecord = null;
    target.mActionBarToolbar = null;
    target.mTxtEmpty = null;
    target.chkIsPublic = null;
    target.mImgHW = null;

    imgAddCommentView.setOnClickListener(null);
    imgAddCommentView = null;
  }
}
