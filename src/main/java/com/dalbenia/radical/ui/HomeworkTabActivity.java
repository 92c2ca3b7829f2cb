/*
 * Hosts the homework screen for one class: it reads teacher and class extras from the launching
 * intent, builds a tab row and swaps a homework fragment into the pagerNew container. User type 1
 * gets one hidden tab that shows the previous-work list in admin mode. Everyone else gets CREATE
 * and PREVIOUS tabs, and selecting one calls showTabFragment, which rebuilds the shared
 * fragmentArgs bundle and hands the fragment to addFragment. The ViewPager stays hidden, and its
 * adapter is rebuilt in onResume only when ViewDetailsActivity reports changed data. Back presses
 * go to any BaseFragment on screen first.
 */
package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dalbenia.radical.Fragment.NewHomeworkFragment;
import com.dalbenia.radical.Fragment.PreviousHomeworkFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.AppBaseActivity;
import core.ui.base.BaseFragment;

public class HomeworkTabActivity extends AppBaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.pagerNew)
    LinearLayout mPager;
    /**
     * onResume replaces this adapter only when it is already non-null, so it must hold a value
     * before any rebuild can happen.
     */
    HomeworkPagerAdapter pagerAdapter;
    /**
     * Read from the TEACHER_ID extra in onCreate and copied into the bundles built for
     * PreviousHomeworkFragment in admin mode; stays null when the extra is absent.
     */
    private String teacherId;
    /**
     * Shared argument bundle: onCreate and showTabFragment replace it with a new bundle before
     * each addFragment call, and the adapter's getItem writes into whichever bundle is current.
     */
    Bundle fragmentArgs = new Bundle();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    /**
     * Replaces whatever fragment sits in the pagerNew container and always attaches
     * this.fragmentArgs, so callers must fill fragmentArgs before calling. Setting arguments after
     * replace still works because commit only schedules the transaction and the fragment is
     * attached later.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pagerNew, fragment);
        fragment.setArguments(this.fragmentArgs);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Offers the press to each BaseFragment in the manager's list in order; the first one that
     * returns true consumes it and the loop stops. If none does, or there are none, the default
     * behaviour runs, e.g. finishing the activity.
     */
    @Override
    public void onBackPressed() {
        boolean handled = false;
        for (Object object : getSupportFragmentManager().getFragments()) {
            if (object instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) object;
                handled = baseFragment.onBackPressed();
                if (handled) {
                    break;
                }
            }
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        // Assumes the intent carries an extras bundle; teacherId stays null when the key is
        // missing.
        if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.TEACHER_ID")) {
            teacherId = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.TEACHER_ID");
        }
        // With a CLASS_NAME of "7A" the title reads "Work - 7A"; without it the formatted default
        // title is used.
        if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CLASS_NAME")) {
            getSupportActionBar().setTitle("Work - " + getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
        } else {
            getSupportActionBar().setTitle(AppUtils.formatTitle("Work"));
        }

        // User type 1 gets a single empty tab with a transparent indicator and the row hidden, so
        // the tab count is 1 and no switching happens; other users get tabs at positions 0 and 1.
        if (SessionUtils.getUserType(this) == 1) {
            tabLayout.addTab(tabLayout.newTab().setText(""));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("CREATE"));
            tabLayout.addTab(tabLayout.newTab().setText("PREVIOUS"));
        }

        Fragment fragment = null;
        if (SessionUtils.getUserType(this) == 1) {

            fragmentArgs = new Bundle();
            fragment = new PreviousHomeworkFragment();
            if (getIntent().getExtras() != null) {

                // TEACHER_CLASS_ID falls back to -1 when missing, and the admin flag is always
                // true on this path.
                fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", teacherId);
                fragmentArgs.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.is_admin", true);
                fragment.setArguments(fragmentArgs);
            }
        } else {

            fragmentArgs = new Bundle();
            fragment = new NewHomeworkFragment();
            if (getIntent().getExtras() != null) {
                fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
                // DATE defaults to true when the intent lacks it.
                fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelBalachaur.intent.extra.DATE", true));
                fragment.setArguments(fragmentArgs);
            }
        }
        // Adding the first tab already selected it before any listener existed, so the initial
        // fragment has to be shown here directly.
        addFragment(fragment);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Fragments are shown in the pagerNew layout while the ViewPager stays hidden.
        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);

        // Only a new selection reloads content; reselecting the current tab leaves the shown
        // fragment as it is.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
               showTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds a fresh fragment and bundle for the tab at position and replaces the shown fragment.
     * For user type 1 the position is ignored. Otherwise position 0 gives NewHomeworkFragment with
     * class id and DATE, and position 1 gives PreviousHomeworkFragment with only the class id (no
     * teacher id, class name or admin flag). Any other position returns without changing the
     * screen.
     */
    private void showTabFragment(int position) {
        Fragment fragment = null;
        fragmentArgs = new Bundle();
        if (SessionUtils.getUserType(this) == 1) {
            fragment =  new PreviousHomeworkFragment();
            fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
            fragmentArgs.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", teacherId);
            fragmentArgs.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
            fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.is_admin", true);
        } else {
            switch (position) {
                case 0:
                    fragment =  new NewHomeworkFragment();
                    fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
                    fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelBalachaur.intent.extra.DATE", true));
                    break;
                case 1:
                    fragment =  new PreviousHomeworkFragment();
                    fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
                    break;
                default:
                    return;
            }
        }
        // addFragment attaches the same fragmentArgs bundle again, so both calls agree.
        fragment.setArguments(fragmentArgs);
        addFragment(fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the pages only when an adapter already exists and the static
        // ViewDetailsActivity.dataChanged flag is set, then opens page 1, the PREVIOUS position
        // for users who are not type 1.
        if(pagerAdapter != null && ViewDetailsActivity.dataChanged) {
            pagerAdapter = new HomeworkPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(1);

            // Clearing the flag stops later resumes from rebuilding again until some other screen
            // sets it anew.
            ViewDetailsActivity.dataChanged = false;
        }
    }

    /**
     * Pager adapter with a page count fixed at construction; getItem mirrors the position mapping
     * of showTabFragment.
     */
    public class HomeworkPagerAdapter extends FragmentStatePagerAdapter {

        int tabCount;

        public HomeworkPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment f = null;
            // Unlike showTabFragment, this fills the activity's current fragmentArgs instead of a
            // new bundle, so the returned fragment shares that bundle with the fragment most
            // recently shown. For users who are not type 1, positions other than 0 and 1 return
            // null.
            if(SessionUtils.getUserType(HomeworkTabActivity.this) == 1) {
                f = new PreviousHomeworkFragment();
                fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", teacherId);
                fragmentArgs.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.is_admin", true);
            } else {
                switch (pos) {
                    case 0:
                        f = new NewHomeworkFragment();
                        fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
                        fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelBalachaur.intent.extra.DATE", true));
                        break;
                    case 1:
                        f = new PreviousHomeworkFragment();
                        fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
                        break;
                    default:
                        return null;
                }
            }
            f.setArguments(fragmentArgs);
            return f;
        }

        /**
         * tabCount is captured when the adapter is built, e.g. 2 for the CREATE/PREVIOUS row or 1
         * for user type 1.
         */
        @Override
        public int getCount() {
            return tabCount;
        }
    }
}
