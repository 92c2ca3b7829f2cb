/*
 * Wires a LoginActivity to its inflated layout. The constructor fills five view fields of the
 * target and gives five clickable views a listener that calls target.onClick, keeping those views
 * in clickViews. unbind relies on the target and clickViews that the constructor set.
 */
package com.dalbenia;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

/**
 * Binds the sign-in form by id and routes taps on the login, help and support views to onClick.
 * unbind undoes both and throws if called again.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can take the listeners off again; layoutSupport is both in this array and
   * in mLayoutSupport.
   */
  private View[] clickViews;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.mEdtUsername = Utils.findRequiredViewAsType(source, R.id.edtUserName, "field 'mEdtUsername'", EditText.class);
    target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'mEdtPassword'", EditText.class);
    target.mTxtPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.txtPrivacyPolicy, "field 'mTxtPrivacyPolicy'", TextView.class);
    target.mCheckPrivacy = Utils.findRequiredViewAsType(source, R.id.checkPrivacy, "field 'mCheckPrivacy'", CheckBox.class);
    target.mLayoutSupport = Utils.findRequiredViewAsType(source, R.id.layoutSupport, "field 'mLayoutSupport'", RelativeLayout.class);
    int[] ids = {R.id.btnLogin, R.id.btnClickHere, R.id.txtForgotPassword, R.id.btnForgotPassword, R.id.layoutSupport};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // findRequiredView throws when source lacks the id, so a layout missing any of these fails
      // here rather than on a tap.
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // The debouncing listener drops a click that comes before the previous one has been handled,
      // so a quick double tap reaches onClick once.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    }
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw.
    this.target = null;

    target.mEdtUsername = null;
    target.mEdtPassword = null;
    target.mTxtPrivacyPolicy = null;
    target.mCheckPrivacy = null;
    target.mLayoutSupport = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
