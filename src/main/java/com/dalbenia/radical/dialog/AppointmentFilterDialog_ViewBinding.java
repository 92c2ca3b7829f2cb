/*
 * Links the four radio button fields of AppointmentFilterDialog to views in an inflated layout and
 * routes a tap on any of them to the dialog's onClick. Each view is found by id, cast to
 * RadioButton, stored on the dialog and wrapped in a debouncing click listener, and the binding
 * keeps its own reference to each view. unbind nulls the dialog's fields, removes all four
 * listeners and drops those references. It may run once; a second call throws
 * IllegalStateException.
 */
package com.dalbenia.radical.dialog;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class AppointmentFilterDialog_ViewBinding implements Unbinder {
    private AppointmentFilterDialog target;

    /**
     * Held only so unbind can detach the listener set on each view.
     */
    private View allView;
    private View pendingView;
    private View approvedView;
    private View rejectedView;

    public AppointmentFilterDialog_ViewBinding(AppointmentFilterDialog target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming the quoted field and method when the id is not in the
        // layout.
        view = Utils.findRequiredView(source, R.id.txt_all, "field 'txtAll' and method 'onClick'");
        target.txtAll = Utils.castView(view, R.id.txt_all, "field 'txtAll'", RadioButton.class);
        allView = view;
        // Every option forwards to the same onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_pending, "field 'txtPending' and method 'onClick'");
        target.txtPending = Utils.castView(view, R.id.txt_pending, "field 'txtPending'", RadioButton.class);
        pendingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_approved, "field 'txtApproved' and method 'onClick'");
        target.txtApproved = Utils.castView(view, R.id.txt_approved, "field 'txtApproved'", RadioButton.class);
        approvedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_rejected, "field 'txtRejected' and method 'onClick'");
        target.txtRejected = Utils.castView(view, R.id.txt_rejected, "field 'txtRejected'", RadioButton.class);
        rejectedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AppointmentFilterDialog target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtAll = null;
        target.txtPending = null;
        target.txtApproved = null;
        target.txtRejected = null;

        // Removing the listeners drops the binding's references into the dialog from views that
        // may outlive it.
        allView.setOnClickListener(null);
        allView = null;
        pendingView.setOnClickListener(null);
        pendingView = null;
        approvedView.setOnClickListener(null);
        approvedView = null;
        rejectedView.setOnClickListener(null);
        rejectedView = null;
    }
}
