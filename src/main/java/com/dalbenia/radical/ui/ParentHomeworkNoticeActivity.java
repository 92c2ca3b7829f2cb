package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dalbenia.radical.Fragment.HomeworkNoticeFragment;
import com.dalbenia.radical.R;

import core.ui.base.AppBaseActivity;

/**
 * Host of HomeworkNoticeFragment: a parent's due homework ("Homework") or notices ("Notice",
 * "Announcements") of one student. It hands on the opener's STUDENT_ID and extra_activity_from, and
 * its REPORT_TYPE as the fragment's CALL_FROM.
 */
public class ParentHomeworkNoticeActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String activityFrom = getIntent().getStringExtra("extra_activity_from");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(activityFrom);
        findViewById(R.id.tab_layout).setVisibility(View.GONE);
        findViewById(R.id.pager).setVisibility(View.GONE);
        findViewById(R.id.pagerNew).setVisibility(View.VISIBLE);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", 0));
            args.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", getIntent().getStringExtra("MountCarmelBalachaur.intent.extra.REPORT_TYPE"));
            args.putString("extra_activity_from", activityFrom);
            HomeworkNoticeFragment fragment = new HomeworkNoticeFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.pagerNew, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
