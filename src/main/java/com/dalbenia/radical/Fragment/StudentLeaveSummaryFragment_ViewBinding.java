/*
 * Connects the fragment's @BindView fields and its @OnClick method to the inflated layout. The
 * constructor finds each required view and casts it to its field type, then sends clicks on the
 * date label and the fab to onClick through debouncing listeners. It keeps both clickable views so
 * that unbind can remove their listeners and clear the fragment's fields, and a second unbind call
 * throws.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class StudentLeaveSummaryFragment_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind runs. Its null value is how a repeated unbind is detected.
     */
    private StudentLeaveSummaryFragment target;

    private View dateView;

    private View fabView;

    public StudentLeaveSummaryFragment_ViewBinding(final StudentLeaveSummaryFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerLeaveSummary = Utils.findRequiredViewAsType(source, R.id.recyclerLeaveSummary, "field 'mRecyclerLeaveSummary'", RecyclerView.class);
        target.mRecyclerViewTime = Utils.findRequiredViewAsType(source, R.id.recyclerTime, "field 'mRecyclerViewTime'", RecyclerView.class);
        // The date view is both a field and a click source, so it is found once and then cast to
        // TextView.
        view = Utils.findRequiredView(source, R.id.date, "field 'mTxtDate' and method 'onClick'");
        target.mTxtDate = Utils.castView(view, R.id.date, "field 'mTxtDate'", TextView.class);
        dateView = view;
        // DebouncingOnClickListener drops quick repeat clicks before passing a click on to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
        // The fab has no field and is only a click source, so only its listener is kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.fab, "method 'onClick'");
        fabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        StudentLeaveSummaryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerLeaveSummary = null;
        target.mRecyclerViewTime = null;
        target.mTxtDate = null;
        target.mTxtEmpty = null;

        // Removing the listeners stops clicks from reaching a fragment that has already been
        // unbound.
        dateView.setOnClickListener(null);
        dateView = null;
        fabView.setOnClickListener(null);
        fabView = null;
    }
}
