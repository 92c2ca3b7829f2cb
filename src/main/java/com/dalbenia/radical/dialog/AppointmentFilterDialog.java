/*
 * Shows four radio buttons for appointment status filters, pre-checks the one passed in, reports a
 * tapped choice through FilterSelectedListener and then closes. The codes are -1 for all, 0
 * pending, 1 approved and 2 rejected. checkSelectedFilter uses them to set the starting state and
 * onClick uses them for the result. A dialog without a listener closes itself in onCreate.
 */
package com.dalbenia.radical.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalbenia.radical.R;

@SuppressLint("ValidFragment")
public class AppointmentFilterDialog extends androidx.fragment.app.DialogFragment {
    @BindView(R.id.txt_all)
    RadioButton txtAll;

    @BindView(R.id.txt_pending)
    RadioButton txtPending;

    @BindView(R.id.txt_approved)
    RadioButton txtApproved;

    @BindView(R.id.txt_rejected)
    RadioButton txtRejected;

    private FilterSelectedListener listener;

    /**
     * Expected to be -1, 0, 1 or 2; any other value leaves every radio button unchecked.
     */
    private int selectedFilter;

    public AppointmentFilterDialog() {
    }

    /**
     * Stores the listener that onClick calls and the filter to pre-check.
     */
    public AppointmentFilterDialog(Context context, int selectedFilter, String redirectFrom, FilterSelectedListener filterSelectedListener) {
        this.listener = filterSelectedListener;
        this.selectedFilter = selectedFilter;
    }

    /**
     * Must run after ButterKnife.bind, because it sets the bound radio buttons.
     */
    private void checkSelectedFilter() {
        switch (selectedFilter) {
            case -1:
                txtAll.setChecked(true);
                break;

            case 0:
                txtPending.setChecked(true);
                break;

            case 1:
                txtApproved.setChecked(true);
                break;

            case 2:
                txtRejected.setChecked(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No listener means no way to return a choice, so the dialog closes at once.
        if (listener == null) {
            dismiss();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_appointment_filter, container, false);
        ButterKnife.bind(this, view);

        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requireDialog().setTitle("");
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Runs on every view creation, so the initial check always follows selectedFilter.
        checkSelectedFilter();

        return view;
    }

    /**
     * Tapping any option, even the one already checked, reports it. The default branch returns
     * before dismiss, so an unknown id leaves the dialog open.
     */
    @OnClick({R.id.txt_all, R.id.txt_pending, R.id.txt_approved, R.id.txt_rejected})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_all:
                listener.onFilterSelected(-1);
                break;

            case R.id.txt_pending:
                listener.onFilterSelected(0);
                break;

            case R.id.txt_approved:
                listener.onFilterSelected(1);
                break;

            case R.id.txt_rejected:
                listener.onFilterSelected(2);
                break;

            default:
                return;
        }

        // Closes only after the listener has received the code.
        requireDialog().dismiss();
    }

    /**
     * Called at most once per tap, with -1, 0, 1 or 2.
     */
    public interface FilterSelectedListener {
        void onFilterSelected(int selectedFilter);
    }
}
