package com.dalbenia.radical.ui;

import com.dalbenia.radical.R;

import core.ui.base.AppBaseActivity;

/** Opened to view a leave (extra diary_item) or to apply for one; the first commit holds no leave form or call, so it shows only its title. */
public class SubmitLeaveApplicationActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
