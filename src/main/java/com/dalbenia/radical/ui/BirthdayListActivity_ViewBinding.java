/*
 * Copies views from the activity's inflated layout into the activity's fields and routes clicks on
 * the floating button to the activity's onClick; unbind reverses both. The constructor needs the
 * layout already set, since each lookup is required and throws if the id is missing or the view
 * has another type. unbind may run only once.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalbenia.radical.R;

public class BirthdayListActivity_ViewBinding implements Unbinder {

    private BirthdayListActivity target;

    private View sourceView;

    public BirthdayListActivity_ViewBinding(BirthdayListActivity target, View source) {
        this.target = target;

        target.mRecyclerViewTime =
                Utils.findRequiredViewAsType(source, R.id.recyclerTime, "field 'mRecyclerViewTime'", RecyclerView.class);
        target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mTxtDate'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerClasses, "field 'mRecyclerView'", RecyclerView.class);
        // The button is looked up untyped first so the same View can be cast into fabFiltre and
        // also kept in sourceView, which unbind needs to detach the listener.
        View view = Utils.findRequiredView(source, R.id.fab, "field 'fabFiltre' and method 'onClick'");
        target.fabFiltre = Utils.castView(view, R.id.fab, "field 'fabFiltre'", FloatingActionButton.class);
        sourceView = view;
        // The debouncing listener ignores clicks until the main thread has run the reset queued
        // after the previous one, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        BirthdayListActivity target = this.target;
        // target is cleared just below, so a second unbind lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerViewTime = null;
        target.mTxtDate = null;
        target.mRecyclerView = null;
        target.fabFiltre = null;
        target.mActionBarToolbar = null;
        target.mTxtEmpty = null;

        // Detaching the listener drops the view's hold on the activity through this anonymous
        // class.
        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
