/*
 * Binds the contact fragment's empty-text view, recycler view and search box from a root view into
 * its fields, and clears those fields again when unbound.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class TeachersContactNumberFragment_ViewBinding implements Unbinder {
    private TeachersContactNumberFragment target;

    /**
     * Each lookup is required, so a missing view or one of the wrong type throws at bind time
     * instead of leaving a null field.
     */
    public TeachersContactNumberFragment_ViewBinding(TeachersContactNumberFragment target, View source) {
        this.target = target;
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    }

    @Override
    public void unbind() {
        TeachersContactNumberFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTxtEmpty = null;
            target.mRecyclerView = null;
            target.edtSearch = null;
        }
    }
}
