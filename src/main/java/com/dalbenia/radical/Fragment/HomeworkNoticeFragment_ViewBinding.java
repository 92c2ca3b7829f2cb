/*
 * ButterKnife binding for HomeworkNoticeFragment: it assigns the recycler list, empty-state text,
 * no-record layout and image, and the floating action button, and routes button taps to the
 * fragment's OnClick. unbind nulls each field and removes the click listener, and throws if called
 * a second time.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalbenia.radical.R;

public class HomeworkNoticeFragment_ViewBinding implements Unbinder {
  private HomeworkNoticeFragment target;

  /**
   * Held so unbind can still detach the listener from the button after the fragment's fab field is
   * cleared.
   */
  private View fabView;

  public HomeworkNoticeFragment_ViewBinding(final HomeworkNoticeFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
    View view;
    // One lookup serves both the fab field and the click method, so the view is found once and
    // then cast to FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // DebouncingOnClickListener ignores repeated taps that arrive in quick succession, so OnClick
    // does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HomeworkNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTxtEmpty = null;
    target.mLayoutNoRecord = null;
    target.mImgHW = null;
    target.fab = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps it reachable.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
