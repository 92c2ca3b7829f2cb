package com.dalbenia.radical.ui;

import com.dalbenia.radical.R;

import core.ui.base.AppBaseActivity;

/** Opened from a class's contact card with the class's student contacts; the first commit holds no list of them, so it shows only its title. */
public class StudentContactNumberActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
