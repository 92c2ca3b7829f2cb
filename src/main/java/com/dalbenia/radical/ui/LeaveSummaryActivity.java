/*
 * Hosts one leave summary fragment, teacher or student, in the pagerNew container under a toolbar
 * with an up arrow. onCreate decides which fragment to show from the CALL_FROM extra. showFragment
 * maps an index to a fragment class and hands it to replaceFragment, which swaps it into the
 * container. Tabs are built for users who are not parents, but the tab bar is hidden in both
 * cases, so CALL_FROM is what selects the fragment at start.
 */
package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dalbenia.radical.Fragment.StudentLeaveSummaryFragment;
import com.dalbenia.radical.Fragment.TeacherLeaveSummaryFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.AppBaseActivity;
import core.ui.base.BaseFragment;

import java.util.Calendar;

public class LeaveSummaryActivity extends AppBaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.layoutToolbar)
    Toolbar toolbar;
    /**
     * A new, empty bundle is made on each showFragment call, so every fragment gets fresh, empty
     * arguments.
     */
    private Bundle arguments;
    private Calendar nextDate = Calendar.getInstance();
    private String callFrom="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_summary;
    }

    /**
     * Index 0 is the teacher summary and 1 the student summary, the same order the tabs are added
     * in; any other index leaves the current fragment in place.
     */
    private void showFragment(int index) {
        arguments = new Bundle();
        BaseFragment baseFragment = null;
        switch (index) {
            case 0:
                baseFragment = new TeacherLeaveSummaryFragment();
                break;
            case 1:
                baseFragment = new StudentLeaveSummaryFragment();
                break;
        }
        if (null != baseFragment) {
            replaceFragment(baseFragment);
        }
    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pagerNew, fragment);
        // Arguments are set before commit, while the fragment is not yet attached.
        fragment.setArguments(arguments);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle("Leave Summary"));
        // Parents get no tabs; all others get TEACHERS LEAVES at position 0 and STUDENTS LEAVES at
        // position 1.
        if(!SessionUtils.isParentUser(this)) {
            TabLayout.Tab item = mTabLayout.newTab();
            item.setText("TEACHERS LEAVES");
            mTabLayout.addTab(item);
            item = mTabLayout.newTab();
            item.setText("STUDENTS LEAVES");
            mTabLayout.addTab(item);
        }else{
            mTabLayout.setVisibility(View.GONE);
        }
        // Hides the tab bar for every user, after the branch above has run.
        this.mTabLayout.setVisibility(View.GONE);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CALL_FROM")) {
            callFrom = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CALL_FROM");
        }
        // Only "Student", ignoring case, opens the student summary; a missing or different value
        // opens the teacher summary.
        if (this.callFrom.equalsIgnoreCase("Student")) {
            showFragment(1);
        } else {
            showFragment(0);
        }
        // Tab positions feed straight into showFragment, so the tab order above has to match its
        // indices.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragment(tab.getPosition());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
