/*
 * Binds a ClassTimetableDialog to its inflated layout by looking up eleven views by id. Ten of
 * them are cast to TextView and stored in the dialog's fields. The cancel button is only looked
 * up, since the dialog has no field for it, so its type is never checked. All eleven get a
 * debouncing click listener that forwards to the dialog's onClick, and unbind reverses all of it;
 * a second unbind throws.
 */
package com.dalbenia.radical.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class ClassTimetableDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog while it is bound; unbind sets it to null, and a second unbind finds it null
   * and throws.
   */
  private ClassTimetableDialog target;

  /**
   * Each of these eleven fields keeps a looked-up view so unbind can clear its listener without
   * going through the dialog's fields, which unbind sets to null first.
   */
  private View viewTxtSyllabus;

  private View viewTxtHomework;

  private View viewTxtNotice;

  private View viewTxtGallery;

  private View viewTxtDiary;

  private View viewTxtAttendance;

  private View viewTxtWarningCards;

  private View viewTxtAppreciationCards;

  private View viewTxtLeaves;

  private View viewTxtTest;

  private View viewBtnCancel;

  @UiThread
  public ClassTimetableDialog_ViewBinding(final ClassTimetableDialog target, View source) {
    this.target = target;

    // One local is reused for each lookup; at the end of each block it has been copied into the
    // matching view field.
    View view;
    // findRequiredView throws IllegalStateException quoting this description if R.id.txt_syllabus
    // is absent, and castView throws in the same way if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.txt_syllabus, "field 'mTxtSyllabus' and method 'onClick'");
    target.mTxtSyllabus = Utils.castView(view, R.id.txt_syllabus, "field 'mTxtSyllabus'", TextView.class);
    viewTxtSyllabus = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a fast double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_homework, "field 'mTxtHomework' and method 'onClick'");
    target.mTxtHomework = Utils.castView(view, R.id.txt_homework, "field 'mTxtHomework'", TextView.class);
    viewTxtHomework = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_notice, "field 'mTxtNotice' and method 'onClick'");
    target.mTxtNotice = Utils.castView(view, R.id.txt_notice, "field 'mTxtNotice'", TextView.class);
    viewTxtNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_gallery, "field 'mTxtGallery' and method 'onClick'");
    target.mTxtGallery = Utils.castView(view, R.id.txt_gallery, "field 'mTxtGallery'", TextView.class);
    viewTxtGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_diary, "field 'mTxtDiary' and method 'onClick'");
    target.mTxtDiary = Utils.castView(view, R.id.txt_diary, "field 'mTxtDiary'", TextView.class);
    viewTxtDiary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_attendance, "field 'mTxtAttendance' and method 'onClick'");
    target.mTxtAttendance = Utils.castView(view, R.id.txt_attendance, "field 'mTxtAttendance'", TextView.class);
    viewTxtAttendance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_warning_cards, "field 'mTxtWarningCards' and method 'onClick'");
    target.mTxtWarningCards = Utils.castView(view, R.id.txt_warning_cards, "field 'mTxtWarningCards'", TextView.class);
    viewTxtWarningCards = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_appreciation_cards, "field 'mTxtAppreciationCards' and method 'onClick'");
    target.mTxtAppreciationCards = Utils.castView(view, R.id.txt_appreciation_cards, "field 'mTxtAppreciationCards'", TextView.class);
    viewTxtAppreciationCards = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_leaves, "field 'mTxtLeaves' and method 'onClick'");
    target.mTxtLeaves = Utils.castView(view, R.id.txt_leaves, "field 'mTxtLeaves'", TextView.class);
    viewTxtLeaves = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_test, "field 'mTxtTest' and method 'onClick'");
    target.mTxtTest = Utils.castView(view, R.id.txt_test, "field 'mTxtTest'", TextView.class);
    viewTxtTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only a View is required here: the button is not cast or assigned to the dialog, yet its
    // clicks still reach onClick, which maps btn_cancel to code 11.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassTimetableDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the ten TextView fields are set to null; there is no cancel field to clear.
    target.mTxtSyllabus = null;
    target.mTxtHomework = null;
    target.mTxtNotice = null;
    target.mTxtGallery = null;
    target.mTxtDiary = null;
    target.mTxtAttendance = null;
    target.mTxtWarningCards = null;
    target.mTxtAppreciationCards = null;
    target.mTxtLeaves = null;
    target.mTxtTest = null;

    // Detaching each listener drops its captured reference to the dialog, so the views no longer
    // keep it reachable after unbind.
    viewTxtSyllabus.setOnClickListener(null);
    viewTxtSyllabus = null;
    viewTxtHomework.setOnClickListener(null);
    viewTxtHomework = null;
    viewTxtNotice.setOnClickListener(null);
    viewTxtNotice = null;
    viewTxtGallery.setOnClickListener(null);
    viewTxtGallery = null;
    viewTxtDiary.setOnClickListener(null);
    viewTxtDiary = null;
    viewTxtAttendance.setOnClickListener(null);
    viewTxtAttendance = null;
    viewTxtWarningCards.setOnClickListener(null);
    viewTxtWarningCards = null;
    viewTxtAppreciationCards.setOnClickListener(null);
    viewTxtAppreciationCards = null;
    viewTxtLeaves.setOnClickListener(null);
    viewTxtLeaves = null;
    viewTxtTest.setOnClickListener(null);
    viewTxtTest = null;
    // The cancel button's listener is cleared too, so all eleven listeners set in the constructor
    // are removed.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
