package com.dalbenia.radical.ui;

import android.os.Bundle;

import com.dalbenia.radical.Fragment.NoticeForMeListFragment;
import com.dalbenia.radical.R;

import core.ui.base.AppBaseActivity;

/**
 * Hosts NoticeForMeListFragment, the notices sent to the signed-in user. The teacher's Announcements card and
 * NotificationActivity open it with no extras, and the fragment reads none.
 */
public class NoticeDashboardTabActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_holder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, new NoticeForMeListFragment()).commit();
        }
    }
}
