package com.dalbenia.radical.ui;

import com.dalbenia.radical.R;

import core.ui.base.AppBaseActivity;

/** Opened to add or edit a test (class, subject, TEST_ID); it shows only its title. */
public class AddTestActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
