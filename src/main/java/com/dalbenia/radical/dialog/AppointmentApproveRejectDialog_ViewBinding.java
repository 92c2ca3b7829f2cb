/*
 * Links AppointmentApproveRejectDialog's four view fields to an inflated layout and forwards taps
 * on the time label and the action button to the dialog's OnClick. The constructor looks up each
 * view by id and casts it to the field's type. It keeps the two clickable views so that unbind can
 * detach their listeners. unbind clears the fields and listeners and works once only; a second
 * call throws IllegalStateException.
 */
package com.dalbenia.radical.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class AppointmentApproveRejectDialog_ViewBinding implements Unbinder {
    private AppointmentApproveRejectDialog target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View approveRejectView;
    private View appointmentTimeView;

    public AppointmentApproveRejectDialog_ViewBinding(AppointmentApproveRejectDialog target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception naming the quoted field when the id is not in
        // the layout.
        target.mEdtRemarks = Utils.findRequiredViewAsType(source, R.id.txtRemarks, "field 'mEdtRemarks'", EditText.class);
        view = Utils.findRequiredView(source, R.id.txtAppointmentTime, "field 'mTxtAppointmentTime' and method 'OnClick'");
        target.mTxtAppointmentTime = Utils.castView(view, R.id.txtAppointmentTime, "field 'mTxtAppointmentTime'", TextView.class);
        appointmentTimeView = view;
        // DebouncingOnClickListener ignores further taps until the current one is handled, which
        // limits repeated taps on the action button to one request per handled click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtApproveReject, "field 'txtApproveReject' and method 'OnClick'");
        target.txtApproveReject = Utils.castView(view, R.id.txtApproveReject, "field 'txtApproveReject'", TextView.class);
        approveRejectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.layoutAppointmentTime = Utils.findRequiredViewAsType(source, R.id.layoutAppointmentTime, "field 'layoutAppointmentTime'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AppointmentApproveRejectDialog target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtRemarks = null;
        target.mTxtAppointmentTime = null;
        target.txtApproveReject = null;
        target.layoutAppointmentTime = null;

        appointmentTimeView.setOnClickListener(null);
        appointmentTimeView = null;
        approveRejectView.setOnClickListener(null);
        approveRejectView = null;
    }
}
