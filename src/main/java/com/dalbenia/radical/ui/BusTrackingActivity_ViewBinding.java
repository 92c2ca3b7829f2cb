/*
 * Copies the bus-number label and the toolbar from the layout into the activity's fields, throwing
 * if either id is absent or has the wrong type, and nulls them again on unbind. No listeners are
 * set, so unbind only clears the fields and refuses a second call.
 */
package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class BusTrackingActivity_ViewBinding implements Unbinder {

    private BusTrackingActivity target;

    public BusTrackingActivity_ViewBinding(BusTrackingActivity target, View source) {
        this.target = target;

        target.mTxtBusNumber = Utils.findRequiredViewAsType(source, R.id.txt_bus_number, "field 'mTxtBusNumber'", TextView.class);
        target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        BusTrackingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtBusNumber = null;
        target.mActionBarToolbar = null;
    }
}
