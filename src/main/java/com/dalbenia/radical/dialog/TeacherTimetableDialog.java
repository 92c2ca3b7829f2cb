/*
 * Lists the actions a timetable period offers. Each action number n in menuOptions is shown as
 * NAMES[n - 1], in the order of the list. A tap sends the tapped row's action number, not its row
 * index, to the listener.
 */
package com.dalbenia.radical.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * A timetable period's actions: the action numbers the period offers, each under its name; the
 * chosen number goes to the listener.
 */
@SuppressLint("ValidFragment")
public class TeacherTimetableDialog extends DialogFragment {
    /**
     * Action number n maps to NAMES[n - 1]: 1 is Attendance and 8 is Performance.
     */
    private static final String[] NAMES = {"Attendance", "Homework", "Notice", "Syllabus", "Planner", "Warning Card", "Appreciation Card", "Performance"};

    private final Context context;
    private final ArrayList<Integer> menuOptions;
    private final OnActionSelectedListener listener;

    public TeacherTimetableDialog() {
        this(null, null, null);
    }

    public TeacherTimetableDialog(Context context, ArrayList<Integer> menuOptions, OnActionSelectedListener listener) {
        this.context = context;
        // A null list becomes an empty one, so onCreateDialog builds an empty list instead of
        // failing.
        this.menuOptions = menuOptions == null ? new ArrayList<>() : menuOptions;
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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[menuOptions.size()];
        // For example, [1, 3] gives ["Attendance", "Notice"]; a number outside 1..8 throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < names.length; i++) names[i] = NAMES[menuOptions.get(i) - 1];
        // The tapped row index is mapped back through menuOptions, so row 1 of [1, 3] sends 3.
        return new AlertDialog.Builder(context)
                .setTitle("Actions")
                .setItems(names, (dialog, which) -> listener.onActionSelected(menuOptions.get(which)))
                .create();
    }

    public interface OnActionSelectedListener {
        void onActionSelected(int actionNumber);
    }
}
