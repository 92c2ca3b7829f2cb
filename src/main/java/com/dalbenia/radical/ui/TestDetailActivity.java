package com.dalbenia.radical.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalbenia.radical.Fragment.TestDetailFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;

import core.ui.base.AppBaseActivity;

/**
 * Hosts TestDetailFragment, one test's results by student. TestSubjectDetailFragment opens it with
 * TEST_ID, "TestDate", the test's title and marks; the extras go on to the fragment as its
 * arguments, the title to the toolbar.
 */
public class TestDetailActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_performance_host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().hasExtra(AppUtils.EXTRA_TEST_TITLE))
            getSupportActionBar().setTitle(getIntent().getStringExtra(AppUtils.EXTRA_TEST_TITLE));
        if (savedInstanceState == null) {
            Fragment fragment = new TestDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.performance_container, fragment).commit();
        }
    }
}
