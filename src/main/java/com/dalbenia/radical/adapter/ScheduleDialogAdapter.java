package com.dalbenia.radical.adapter;

import android.content.Context;

import com.dalbenia.data.model.ScheduleItem;

/** The rows of ScheduleDialog: each schedule's date, the one whose id is the given type checked. */
public class ScheduleDialogAdapter extends SingleChoiceAdapter<ScheduleItem> {

    public ScheduleDialogAdapter(Context context, int type) {
        super(context, type);
    }

    @Override
    protected String label(ScheduleItem item) {
        return item.getDate();
    }

    @Override
    protected boolean isChosen(ScheduleItem item, int type) {
        return String.valueOf(type).equals(item.getId());
    }
}
