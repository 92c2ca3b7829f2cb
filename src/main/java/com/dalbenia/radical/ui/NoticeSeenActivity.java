package com.dalbenia.radical.ui;

import com.dalbenia.radical.R;

import core.ui.base.AppBaseActivity;

/** Opened with a notice's or video's ID, CLASS_ID and CALL_FROM to list who has seen it; it shows only its title. */
public class NoticeSeenActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
}
