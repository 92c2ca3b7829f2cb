/*
 * Binds a CardIssueDialog to its inflated view tree. The constructor looks up the two card text
 * views by id, stores them in the dialog's fields and routes their clicks to the dialog's onClick,
 * and unbind undoes all of this. The constructor must run on the UI thread before any click can
 * arrive, and unbind may be called only once after that.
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

public class CardIssueDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private CardIssueDialog target;

  /**
   * Kept so unbind can detach the click listener even after the dialog's field has been set to
   * null.
   */
  private View viewTxtAppreciationCards;

  private View viewTxtWarningCards;

  @UiThread
  public CardIssueDialog_ViewBinding(CardIssueDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_appreciation_cards, "field 'txtAppreciationCard' and method 'onClick'");
    target.txtAppreciationCard = Utils.castView(view, R.id.txt_appreciation_cards, "field 'txtAppreciationCard'", TextView.class);
    viewTxtAppreciationCards = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_warning_cards, "field 'txtWarningCards' and method 'onClick'");
    target.txtWarningCards = Utils.castView(view, R.id.txt_warning_cards, "field 'txtWarningCards'", TextView.class);
    viewTxtWarningCards = view;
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
    CardIssueDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAppreciationCard = null;
    target.txtWarningCards = null;

    viewTxtAppreciationCards.setOnClickListener(null);
    viewTxtAppreciationCards = null;
    viewTxtWarningCards.setOnClickListener(null);
    viewTxtWarningCards = null;
  }
}
