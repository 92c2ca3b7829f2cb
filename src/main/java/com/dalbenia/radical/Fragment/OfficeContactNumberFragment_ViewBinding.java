/*
 * Looks up the list and the platform empty view by id and assigns them to the fragment's fields.
 * unbind clears those fields and the stored target.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class OfficeContactNumberFragment_ViewBinding implements Unbinder {
    private OfficeContactNumberFragment target;

    public OfficeContactNumberFragment_ViewBinding(OfficeContactNumberFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        OfficeContactNumberFragment target = this.target;
        // A second unbind call throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTxtEmpty = null;
    }
}
