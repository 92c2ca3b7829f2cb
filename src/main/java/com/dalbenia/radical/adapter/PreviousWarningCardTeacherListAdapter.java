package com.dalbenia.radical.adapter;

import com.dalbenia.data.model.WarningCardItem;

/** A teacher's cards: colour, reason and date, shown as a student's are; a tap opens the card. */
public class PreviousWarningCardTeacherListAdapter extends PreviousWarningCardStudentAdapter {

    public interface TeacherItemClickListener extends StudentItemClickListener {
    }

    public PreviousWarningCardTeacherListAdapter(TeacherItemClickListener listener) {
        super(listener);
    }

    @Override
    protected String dateLine(WarningCardItem item) {
        return item.getIssueDate();
    }
}
