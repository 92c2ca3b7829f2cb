package com.dalbenia.radical.adapter;

import android.content.Context;

import com.dalbenia.data.model.ClassItem;

/** The rows of ClassListDialog: "class-section", the one whose id is the given type checked. */
public class ClassListDialogAdapter extends SingleChoiceAdapter<ClassItem> {

    public ClassListDialogAdapter(Context context, int type) {
        super(context, type);
    }

    @Override
    protected String label(ClassItem item) {
        return item.getClassName() + "-" + item.getSectionName();
    }

    @Override
    protected boolean isChosen(ClassItem item, int type) {
        return item.getClassId() == type;
    }
}
