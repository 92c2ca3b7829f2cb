package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.dalbenia.radical.Fragment.ClassTestFragment;
import com.dalbenia.radical.R;

import core.ui.base.AppBaseActivity;

/**
 * Hosts ClassTestFragment, the subjects whose tests can be opened. ClassListActivity opens it for a
 * class ("TestAdmin", "teacherPerformance" with CLASS_ID, CLASS_NAME), the dashboard for the child
 * ("ParentPerformance_1" with STUDENT_ID); the extras go on to the fragment as its arguments.
 */
public class ParentPerformanceActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_performance_host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().hasExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME"))
            getSupportActionBar().setTitle(getIntent().getStringExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
        if (savedInstanceState == null) {
            Fragment fragment = new ClassTestFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.performance_container, fragment).commit();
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
