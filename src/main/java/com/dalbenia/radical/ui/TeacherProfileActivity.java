package com.dalbenia.radical.ui;

import com.dalbenia.radical.R;

import core.ui.base.AppBaseActivity;

/** A teacher's profile, opened with the extra TEACHER_ID; it shows only its title. */
public class TeacherProfileActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
