/*
 * Links CardFilterDialog's three filter labels to views in an inflated layout and forwards taps on
 * any of them to the dialog's onClick. Each view is found by id, cast to TextView, given a
 * debouncing listener and kept so unbind can detach it. unbind nulls the dialog's fields and
 * removes the listeners, and throws if called a second time.
 */
package com.dalbenia.radical.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class CardFilterDialog_ViewBinding implements Unbinder {
    private CardFilterDialog target;

    /**
     * These references exist only so unbind can clear the listeners.
     */
    private View allView;
    private View pendingView;
    private View processedView;

    public CardFilterDialog_ViewBinding(CardFilterDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.txt_all, "field 'txtAll' and method 'onClick'");
        target.txtAll = Utils.castView(view, R.id.txt_all, "field 'txtAll'", TextView.class);
        allView = view;
        // Debouncing drops extra taps until the current one is handled, so one quick double tap
        // reports once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_pending, "field 'txtPending' and method 'onClick'");
        target.txtPending = Utils.castView(view, R.id.txt_pending, "field 'txtPending'", TextView.class);
        pendingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_processed, "field 'txtProcessed' and method 'onClick'");
        target.txtProcessed = Utils.castView(view, R.id.txt_processed, "field 'txtProcessed'", TextView.class);
        processedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CardFilterDialog target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtAll = null;
        target.txtPending = null;
        target.txtProcessed = null;

        allView.setOnClickListener(null);
        allView = null;
        pendingView.setOnClickListener(null);
        pendingView = null;
        processedView.setOnClickListener(null);
        processedView = null;
    }
}
