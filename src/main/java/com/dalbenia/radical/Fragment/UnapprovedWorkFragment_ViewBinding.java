package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

/**
 * Assigns mTxtEmpty and mRecyclerView from the given view by id, and clears both again in unbind().
 */
public class UnapprovedWorkFragment_ViewBinding implements Unbinder {
    private UnapprovedWorkFragment target;

    public UnapprovedWorkFragment_ViewBinding(UnapprovedWorkFragment target, View source) {
        this.target = target;

        target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerUnapprovedWork, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UnapprovedWorkFragment target = this.target;
        if (target == null) {
            // unbind() may run only once per binding. A second call throws, because target was already
            // set to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTxtEmpty = null;
        target.mRecyclerView = null;
    }
}
