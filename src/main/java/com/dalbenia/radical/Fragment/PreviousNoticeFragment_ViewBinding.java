/*
 * Looks up four views of a PreviousNoticeFragment in its inflated layout, checks each against its
 * expected class and stores it in the fragment's fields; unbind later nulls those fields and drops
 * the link to the fragment.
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

public class PreviousNoticeFragment_ViewBinding implements Unbinder {
    private PreviousNoticeFragment target;

    /**
     * Each lookup is required, so an id missing from the layout or a view of another class fails
     * here, during binding, instead of later when the field is used.
     */
    public PreviousNoticeFragment_ViewBinding(PreviousNoticeFragment target, View source) {
        this.target = target;

        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
        target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
    }

    @Override
    public void unbind() {
        PreviousNoticeFragment target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutNoRecord = null;
        target.mRecyclerView = null;
        target.mTxtEmpty = null;
        target.mImgHW = null;
    }
}
