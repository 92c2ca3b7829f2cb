package com.dalbenia.radical.adapter;

import android.content.Context;

import com.dalbenia.data.model.ClassCategory;

/** The rows of ClassFilterDialog: the category names, the selected one (the given type) checked. */
public class ClassCategoryDialogAdapter extends SingleChoiceAdapter<ClassCategory> {

    public ClassCategoryDialogAdapter(Context context, int type) {
        super(context, type);
    }

    @Override
    protected String label(ClassCategory item) {
        return item.getName();
    }

    @Override
    protected boolean isChosen(ClassCategory item, int type) {
        return item.getId() == type;
    }
}
