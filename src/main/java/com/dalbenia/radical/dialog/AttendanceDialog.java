/*
 * Shows a full-screen choice between marking and editing attendance, and reports the choice as an
 * integer to the listener passed at construction. The listener is held only in a field, so when
 * the framework recreates the fragment through the no-argument constructor the listener is null
 * and onCreate dismisses the dialog. onCreateView inflates the layout and routes all three views
 * to this class's onClick, which reports a code and then dismisses.
 */
package com.dalbenia.radical.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalbenia.radical.R;

public class AttendanceDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    /**
     * Receives the choice; only the one-argument constructor sets it.
     */
    private OnAttendanceSelectedListener listener;
    private TextView markAttendanceView, editAttendanceView;
    private Button cancelButton;

    /**
     * Used by the framework when it restores the fragment; it leaves listener null, and onCreate
     * treats that as a reason to close.
     */
    public AttendanceDialog() {
    }

    @SuppressLint("ValidFragment")
    public AttendanceDialog(OnAttendanceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onClick calls the listener without a null check, so without a listener the dialog closes
        // at once.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_teacher_attendance, container, false);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().setTitle("");
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        markAttendanceView = view.findViewById(R.id.txt_mark_attendance);
        editAttendanceView = view.findViewById(R.id.txt_edit_mark_attendance);
        cancelButton = view.findViewById(R.id.btn_cancel);

        markAttendanceView.setOnClickListener(this);
        editAttendanceView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Back presses and outside touches no longer close the dialog, so the user can only leave
        // through one of the three views, and each of them reports a code first.
        setCancelable(false);
        return view;
    }

    // Reports 1 for mark, 2 for edit and 3 for cancel
    @Override
    public void onClick(View view) {
        // A view id not listed here falls through: nothing is reported and the dialog stays open.
        switch (view.getId()) {
            case R.id.txt_mark_attendance:
                listener.onAttendanceChosen(1);
                getDialog().dismiss();
                break;

            case R.id.txt_edit_mark_attendance:
                listener.onAttendanceChosen(2);
                getDialog().dismiss();
                break;

            case R.id.btn_cancel:
                listener.onAttendanceChosen(3);
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }


    /**
     * Callers implement this to receive the 1, 2 or 3 that onClick reports.
     */
    public interface OnAttendanceSelectedListener {
        void onAttendanceChosen(int value);
    }
}
