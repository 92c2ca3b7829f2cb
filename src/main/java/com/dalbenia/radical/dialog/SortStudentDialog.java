/*
 * A single-choice dialog that sorts students by roll number or name. The current sortMode (1 or 2)
 * picks the checked row, and a pick sends FIELDS[row] to the listener. If the dialog is cancelled,
 * the listener gets "" instead.
 */
package com.dalbenia.radical.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Sort a class's students by roll number (mode 1) or name (mode 2); the current mode is checked.
 * The listener gets "RollNo", "Name", or "" when the dialog is cancelled.
 */
@SuppressLint("ValidFragment")
public class SortStudentDialog extends DialogFragment {
    /**
     * The index matches the shown rows: 0 is "Roll No" → "RollNo", and 1 is "Name" → "Name".
     */
    private static final String[] FIELDS = {"RollNo", "Name"};

    private final int sortMode;
    private final OnSortListener listener;

    public SortStudentDialog() {
        this(0, null);
    }

    public SortStudentDialog(int sortMode, OnSortListener listener) {
        this.sortMode = sortMode;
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
        // sortMode - 1 picks the checked row, so 1 checks "Roll No" and 2 checks "Name"; 0, the
        // default, gives -1 and no row is checked.
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Sort By")
                .setSingleChoiceItems(new String[]{"Roll No", "Name"}, sortMode - 1, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onSort(FIELDS[which]);
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or a tap outside the dialog reports "" so the caller knows nothing was chosen.
        listener.onSort("");
    }

    public interface OnSortListener {
        void onSort(String sortField);
    }
}
