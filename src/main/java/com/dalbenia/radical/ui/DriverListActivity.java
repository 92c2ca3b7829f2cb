package com.dalbenia.radical.ui;

import com.dalbenia.radical.R;

import core.ui.base.AppBaseActivity;

/** Opened by Intent only; no first-commit file holds its screen, so it shows its title (GUIDE, "Missing activities"). */
public class DriverListActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
