package com.dalbenia.radical.adapter;

import android.content.Context;

import com.dalbenia.data.model.SubjectItem;

/** The rows of SubjectListDialog: the subject's name, the one whose id is the given type checked. */
public class SubjectListDialogAdapter extends SingleChoiceAdapter<SubjectItem> {

    public SubjectListDialogAdapter(Context context, int type) {
        super(context, type);
    }

    @Override
    protected String label(SubjectItem item) {
        return item.getName();
    }

    @Override
    protected boolean isChosen(SubjectItem item, int type) {
        return String.valueOf(type).equals(item.getId());
    }
}
