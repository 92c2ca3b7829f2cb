package com.dalbenia.radical.ui;

import com.dalbenia.radical.R;

import core.ui.base.AppBaseActivity;

/** Shows its title; the timetable's syllabus action opens SelectTopicListActivity, the same screen, in its place. */
public class SyllabusCoveredNextScreen extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
