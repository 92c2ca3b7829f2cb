package com.dalbenia.radical.ui;

import com.dalbenia.radical.R;

import core.ui.base.AppBaseActivity;

/** A student's profile, opened with the extra STUDENT_ID; the first commit holds no profile call, so it shows only its title. */
public class ProfileActivityNew extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
