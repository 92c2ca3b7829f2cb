package com.dalbenia.radical.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.dalbenia.core.model.SubjectStatus;

import java.util.ArrayList;

/**
 * Shows, titled with the day ("MMM dd, yyyy"), how each subject of that day was marked; in single
 * mode only whether the student was present or absent. It shows itself when created.
 */
public class SubjectDialog {

    public SubjectDialog(Context context, ArrayList<SubjectStatus> subjects, String selectedDate, boolean singleMode, boolean isPresent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(selectedDate)
                .setPositiveButton("OK", null);
        if (singleMode) {
            builder.setMessage(isPresent ? "Present" : "Absent");
        } else {
            String[] rows = new String[subjects.size()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = subjects.get(i).getSubjectName() + ": " + subjects.get(i).getStatus();
            }
            builder.setItems(rows, null);
        }
        builder.show();
    }
}
