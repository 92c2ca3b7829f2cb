/*
 * Binds the seven views PreviousWarningCardFragment uses from its inflated layout into the
 * fragment's fields and releases them on unbind. The fragment reads these fields from onCreateView
 * onward, including inside its network callbacks.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class PreviousWarningCardFragment_ViewBinding implements Unbinder {
    private PreviousWarningCardFragment target;

    /**
     * Any id absent from the layout, or bound to a view of another class, makes its lookup throw
     * here, so a layout change surfaces at bind time.
     */
    public PreviousWarningCardFragment_ViewBinding(PreviousWarningCardFragment target, View source) {
        this.target = target;

        target.mRecyclerPreviousCard = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerPreviousCard'", RecyclerView.class);
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
        target.mTxtAdmissionNo = Utils.findRequiredViewAsType(source, R.id.txtAdmissionCode, "field 'mTxtAdmissionNo'", TextView.class);
        target.mTxtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'mTxtName'", TextView.class);
        target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'mTxtClass'", TextView.class);
        target.mLayoutStudentDetail = Utils.findRequiredViewAsType(source, R.id.layoutStudentDetail, "field 'mLayoutStudentDetail'", LinearLayout.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        PreviousWarningCardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated call hit the check above and throw. Nulling the
        // fields afterwards drops the references to views of the discarded layout.
        this.target = null;

        target.mRecyclerPreviousCard = null;
        target.mLayoutNoRecord = null;
        target.mTxtAdmissionNo = null;
        target.mTxtName = null;
        target.mTxtClass = null;
        target.mLayoutStudentDetail = null;
        target.mTxtEmpty = null;
    }
}
