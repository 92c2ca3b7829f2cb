/*
 * Connects NewWarningCardFragment to its layout. The constructor looks up four views by id and
 * assigns them to the fragment's fields, and it routes clicks on the submit button to the
 * fragment's onClick. unbind reverses this, after which those fields are null.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class NewWarningCardFragment_ViewBinding implements Unbinder {
    private NewWarningCardFragment target;

    private View submitButton;

    public NewWarningCardFragment_ViewBinding(final NewWarningCardFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in the message.
        target.mRecyclerCards = Utils.findRequiredViewAsType(source, R.id.recyclerCard, "field 'mRecyclerCards'", RecyclerView.class);
        target.mEdtReason = Utils.findRequiredViewAsType(source, R.id.edtReason, "field 'mEdtReason'", EditText.class);
        target.layoutSpinner = Utils.findRequiredViewAsType(source, R.id.layoutSpinner, "field 'layoutSpinner'", LinearLayout.class);
        target.mSpnReasons = Utils.findRequiredViewAsType(source, R.id.spnReasons, "field 'mSpnReasons'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onClick'");
        submitButton = view;
        // DebouncingOnClickListener filters rapid repeat taps, which limits duplicate submits.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NewWarningCardFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerCards = null;
        target.mEdtReason = null;
        target.layoutSpinner = null;
        target.mSpnReasons = null;

        // Removing the listener drops its captured reference to the fragment.
        submitButton.setOnClickListener(null);
        submitButton = null;
    }
}
