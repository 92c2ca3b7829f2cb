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
public class VehicleStudent_ViewBinding implements Unbinder {
    private VehicleStudent target;

    public VehicleStudent_ViewBinding(VehicleStudent target, View source) {
        this.target = target;

        target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerTrips, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VehicleStudent target = this.target;
        if (target == null) {
            // unbind() may run only once per binding. A second call throws, because target is already
            // null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTxtEmpty = null;
        target.mRecyclerView = null;
    }
}
