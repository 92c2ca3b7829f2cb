/*
 * A single-choice AlertDialog offering "All", "Unread" and "Read". Row i stands for filter code
 * IDS[i], and the current code's row starts checked. Picking a row closes the dialog and sends
 * that code to the listener.
 */
package com.dalbenia.radical.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Lets the user show all, unread or read notifications; the choice (-1, 0 or 1) goes to the listener. */
public class NotificationFilterDialog extends DialogFragment {

    public interface OnFilterSelectedListener {
        void onFilterSelected(int filterId);
    }

    private static final String[] NAMES = {"All", "Unread", "Read"};
    /**
     * Row index = code + 1: -1 is row 0, 0 is row 1 and 1 is row 2.
     */
    private static final int[] IDS = {-1, 0, 1};

    private final Context context;
    private final int statusId;
    private final OnFilterSelectedListener listener;

    public NotificationFilterDialog() {
        this(null, 0, null);
    }

    public NotificationFilterDialog(Context context, int statusId, OnFilterSelectedListener listener) {
        this.context = context;
        this.statusId = statusId;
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
        // statusId + 1 turns the code into the checked row; for example, 1 checks "Read".
        return new AlertDialog.Builder(context)
                .setTitle("Show notifications")
                .setSingleChoiceItems(NAMES, statusId + 1, (dialog, which) -> {
                    // The choice is sent after the dialog is dismissed.
                    dismiss();
                    listener.onFilterSelected(IDS[which]);
                })
                .create();
    }
}
