/*
 * Connects four views found by id in the given root view to the matching fields of
 * PreviousCommunicationFragment, and clears those fields on unbind. A missing id or a view of the
 * wrong type makes the lookup throw, so the layout must contain all four views.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

        public class PreviousCommunicationFragment_ViewBinding implements Unbinder {
    private PreviousCommunicationFragment target;

    public PreviousCommunicationFragment_ViewBinding(PreviousCommunicationFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
        target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
    }

    @Override
    public void unbind() {
        PreviousCommunicationFragment target = this.target;
        // unbind works only once; a second call throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTxtEmpty = null;
        target.mLayoutNoRecord = null;
        target.mImgHW = null;
    }
}
