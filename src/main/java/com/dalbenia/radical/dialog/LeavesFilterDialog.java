/*
 * A radio list of leave statuses in which the button at index i stands for status i. The current
 * filter's button starts checked, and tapping any button sends its status to the listener and
 * closes the dialog. The hold button is shown only when redirectFrom is "Student".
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

import com.dalbenia.radical.R;

/**
 * Lets the user pick a leave status filter and returns its code through
 * OnFilterSelectedListener: 0 pending, 1 approved, 2 rejected, and for student leaves 3 on hold.
 */
@SuppressLint("ValidFragment")
public class LeavesFilterDialog extends androidx.fragment.app.DialogFragment {
    /**
     * The order is the status code: index 0 pending, 1 approved, 2 rejected, 3 hold.
     */
    private static final int[] IDS = {R.id.txt_pending, R.id.txt_approved, R.id.txt_rejected, R.id.txt_hold};

    private final OnFilterSelectedListener listener;
    private final int selectedFilter;
    private final String redirectFrom;

    /**
     * Used when the framework recreates the fragment; the listener is then null and onCreate
     * dismisses.
     */
    public LeavesFilterDialog() {
        this(null, 0, null, null);
    }

    public LeavesFilterDialog(Context context, int selectedFilter, String redirectFrom, OnFilterSelectedListener listener) {
        this.listener = listener;
        this.selectedFilter = selectedFilter;
        this.redirectFrom = redirectFrom;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_leaves_filter, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // only student leaves can be put on hold
        view.findViewById(R.id.txt_hold).setVisibility("Student".equalsIgnoreCase(redirectFrom) ? View.VISIBLE : View.GONE);
        for (int i = 0; i < IDS.length; i++) {
            // A final copy of i, which the click lambda below needs.
            final int status = i;
            RadioButton button = view.findViewById(IDS[i]);
            // For example, selectedFilter 2 checks txt_rejected; a value outside 0..3 leaves none
            // checked.
            button.setChecked(status == selectedFilter);
            button.setOnClickListener(v -> {
                // The hold button gets a listener too, but while GONE it cannot be tapped.
                listener.onFilterSelected(status);
                dismiss();
            });
        }
        return view;
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int status);
    }
}
