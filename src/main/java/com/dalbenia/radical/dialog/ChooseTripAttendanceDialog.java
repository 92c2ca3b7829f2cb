/*
 * Shows a full-screen, non-cancelable dialog with three text options and reports the tapped one to
 * an AttendanceChoiceListener as a number before closing. The listener arrives only through the
 * one-argument constructor. An instance built with the no-argument constructor, which the fragment
 * framework uses when it recreates a fragment, has no listener and dismisses itself in onCreate.
 * Clicks reach onClick through the view binding set up in onCreateView.
 */
package com.dalbenia.radical.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalbenia.radical.R;

/**
 * To show options for a selected trip of the user
 */
public class ChooseTripAttendanceDialog extends DialogFragment {

    @BindView(R.id.txt_student_bus_attendance)
    TextView mTxtChooseBusAttendance;
    @BindView(R.id.txt_show_tracking)
    TextView mTxtShowTracking;
    @BindView(R.id.txt_cancel)
    TextView mTxtCancel;
    /**
     * Null unless the one-argument constructor was used; onClick calls it with no null check.
     */
    private AttendanceChoiceListener listener;

    public ChooseTripAttendanceDialog() {
    }

    @SuppressLint("ValidFragment")
    public ChooseTripAttendanceDialog(AttendanceChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_trip_attendance, container, false);
        ButterKnife.bind(this, view);

        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().setTitle("");
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches no longer close the dialog, so the only way out is one
        // of the three options, and each of them notifies the listener.
        setCancelable(false);
        return view;
    }

    @OnClick({R.id.txt_student_bus_attendance, R.id.txt_show_tracking, R.id.txt_cancel})
    public void onClick(View view) {
        // Maps bus attendance to 1, tracking to 2 and cancel to 3; an unknown id returns without
        // dismissing.
        switch (view.getId()) {
            case R.id.txt_student_bus_attendance:
                listener.onAttendanceChosen(1);
                break;
            case R.id.txt_show_tracking:
                listener.onAttendanceChosen(2);
                break;
            case R.id.txt_cancel:
                listener.onAttendanceChosen(3);
                break;
            default:
                return;
        }
        getDialog().dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Single callback listener to send call back to one location
     */
    public interface AttendanceChoiceListener {
        void onAttendanceChosen(int choice);
    }
}
