package com.dalbenia.radical.ui;

import com.dalbenia.radical.R;

import core.ui.base.AppBaseActivity;

/** Opened for result with SUBID and CLASS_ID to add a video; it shows only its title. */
public class AddVideoActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
