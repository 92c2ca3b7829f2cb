/*
 * Shows a notice screen whose body is a single fragment placed into the pagerNew container, picked
 * and given arguments from the launching intent's extras. For user type 1 without the
 * IS_TEACHER_DASHBORAD extra, onCreate shows only a PreviousNoticeFragment and hides the tab
 * strip; other users get "Create" and "Previous" tabs, and each tab change calls showTabFragment,
 * which rebuilds the shared fragmentArgs bundle and hands it to replaceFragment. activityFrom, set
 * once in onCreate, decides whether teacher ids are forwarded. The inner pager adapter builds the
 * same fragments for the ViewPager, which this screen keeps hidden.
 */
package com.dalbenia.radical.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dalbenia.radical.Fragment.NewNoticeFragment;
import com.dalbenia.radical.Fragment.PreviousNoticeFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.SessionUtils;

import java.util.List;

import core.ui.base.AppBaseActivity;
import core.ui.base.BaseFragment;

public class NoticeTabActivity extends AppBaseActivity {

    /**
     * Container that replaceFragment fills (R.id.pagerNew); onCreate makes it visible and hides
     * viewPager, so fragments always appear here rather than in the pager.
     */
    @BindView(R.id.pagerNew)
    LinearLayout mPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;

    /**
     * Only onResume assigns this, and only when it is already non-null.
     */
    private NoticeTabPagerAdapter pagerAdapter;
    /**
     * Argument bundle shared by onCreate, showTabFragment and replaceFragment; replaceFragment
     * re-applies whatever this field holds, so callers must rebuild it for the fragment they are
     * about to show.
     */
    Bundle fragmentArgs = new Bundle();
    /**
     * Stays empty unless onCreate finds an "extra_activity_from" extra equal, ignoring case, to
     * "AdminTeacher" or "AdminTeacherNotice"; read when building arguments for the list fragment.
     */
    private String activityFrom = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    /**
     * Rebuilds fragmentArgs from the intent extras for the selected tab and swaps the fragment in;
     * position 0 is the "Create" tab and 1 is "Previous".
     */
    private void showTabFragment(int position) {
        Fragment currentFragment = null;
        fragmentArgs = new Bundle();

        // In the single-tab case the position is ignored and the list fragment is always rebuilt,
        // matching what onCreate placed first.
        if (SessionUtils.getUserType(this) == 1 && !getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.IS_TEACHER_DASHBORAD")) {
            currentFragment = new PreviousNoticeFragment();

            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID")) {
                    // The -1 default only applies if the extra exists but is not stored as an int,
                    // because the key is checked first.
                    fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
                }
                fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelBalachaur.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", -1));
                }
                // Copied even when absent, in which case the fragment receives a null class name
                // under this key.
                fragmentArgs.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelBalachaur.intent.extra.DATE", false));
                // Marks the list as opened in the single-tab (user type 1) mode; the "Previous"
                // tab for other users never sets this key.
                fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.is_admin", true);

                // Teacher ids are forwarded for both accepted activityFrom values, but only
                // "AdminTeacherNotice" also sets the flag.
                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        // The outgoing "extra_activity_from" is a boolean, while the incoming
                        // extra with the same key is a string.
                        fragmentArgs.putBoolean("extra_activity_from", true);
                    }
                    fragmentArgs.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.TEACHER_ID"));
                    fragmentArgs.putString("MountCarmelBalachaur.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.USer_TEACHER_ID"));
                }

                currentFragment.setArguments(fragmentArgs);
            }
        } else {
            switch (position) {
                case 0:
                    currentFragment = new NewNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID")) {
                            fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
                        }
                        fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelBalachaur.intent.extra.DATE", false));
                        if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CLASS_ID")) {
                            fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", -1));
                        }
                        if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.SUBID")) {
                            fragmentArgs.putString("MountCarmelBalachaur.intent.extra.SUBID", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.SUBID"));
                        }
                        // Copied only when the caller set it, so the fragment can tell "absent"
                        // from an explicit false.
                        if (getIntent().getExtras().containsKey(AppUtils.EXTRA_FLAG)) {
                            fragmentArgs.putBoolean(AppUtils.EXTRA_FLAG, getIntent().getBooleanExtra(AppUtils.EXTRA_FLAG, false));
                        }
                        currentFragment.setArguments(fragmentArgs);
                    }
                    break;
                case 1:
                    currentFragment = new PreviousNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID")) {
                            fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
                        }
                        fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelBalachaur.intent.extra.DATE", false));
                        // Only the "Previous" tab for non-type-1 users sets this flag; it gets no
                        // class id, subject id or class name.
                        fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.APPROVAL_STATUS", true);
                        currentFragment.setArguments(fragmentArgs);
                    }
                    break;
                default:
                    // Positions other than 0 and 1 leave the current fragment in place and skip
                    // replaceFragment.
                    return;
            }
        }
        // If the intent had no extras, the fragment still gets the fresh empty fragmentArgs
        // through replaceFragment.
        replaceFragment(currentFragment);
    }

    /**
     * Replaces whatever is in the pagerNew container with the given fragment; its arguments are
     * overwritten with the fragmentArgs field, so a caller that set other arguments loses them.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pagerNew, fragment);
        // For the two callers here this is the same bundle already set, so the call is a repeat;
        // it must happen before the transaction runs the fragment.
        fragment.setArguments(fragmentArgs);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit() is asynchronous; the fragment is attached later on the main thread, not when
        // this method returns.
        transaction.commit();
    }

    /**
     * Gives each BaseFragment held by the fragment manager a chance to consume Back, in list
     * order, and finishes the default way only when none does.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        boolean isHandled = false;

        for (Object f : fragments) {
            if (f instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) f;
                // isHandled is overwritten each pass, but the break below stops the loop on the
                // first true, so it ends true only if some fragment consumed Back.
                isHandled = baseFragment.onBackPressed();
                if (isHandled) {
                    // Stop backpress from other Fragments
                    break;
                }
            }
        }

        if (!isHandled) {
            super.onBackPressed();
        }

    }


    /**
     * Sets up the toolbar and tabs, places the first fragment, then attaches the tab listener; the
     * order matters because the listener is added after the tabs, so adding them does not trigger
     * showTabFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any use of tabLayout, mPager or viewPager, which are null until bound.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // Replaced straight away by one of the "Announcements" titles below.
            getSupportActionBar().setTitle("Messages");
        }

        // With a class name the title becomes, for a name "7A", "Announcements - 7A".
        if (getIntent().hasExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME")) {
            getSupportActionBar().setTitle("Announcements - " + getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
        } else {
            getSupportActionBar().setTitle(AppUtils.formatTitle("Announcements"));

        }

        // Single-tab mode: one empty, invisible tab so the screen shows only the list fragment and
        // the user cannot switch.
        if (SessionUtils.getUserType(this) == 1 && !getIntent().hasExtra("MountCarmelBalachaur.intent.extra.IS_TEACHER_DASHBORAD")) {
            tabLayout.addTab(tabLayout.newTab().setText(""));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("Create"));
            tabLayout.addTab(tabLayout.newTab().setText("Previous"));
        }

        tabLayout.setTabTextColors(Color.BLACK, Color.BLACK);

        // Without extras no fragment is placed here, and the container stays empty until a tab is
        // selected.
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey("extra_activity_from")) {
                // The value is looked up twice and compared ignoring case, so "adminteacher" is
                // also accepted; any other value leaves activityFrom empty.
                if (getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacher")
                        || getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacherNotice")) {
                    activityFrom = getIntent().getExtras().getString("extra_activity_from");
                }

            }

            Fragment currentFragment = null;
            fragmentArgs = new Bundle();


            // Same argument building as showTabFragment, but the first fragment is chosen without
            // a tab position: list fragment in single-tab mode, otherwise the "Create" fragment
            // for tab 0.
            if (SessionUtils.getUserType(this) == 1 && !getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.IS_TEACHER_DASHBORAD")) {
                currentFragment = new PreviousNoticeFragment();
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID")) {
                        fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
                    }
                    fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelBalachaur.intent.extra.DATE", false));
                    if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CLASS_ID")) {
                        fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", -1));
                    }
                    fragmentArgs.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
                    fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelBalachaur.intent.extra.DATE", false));
                    fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.is_admin", true);

                    if (!TextUtils.isEmpty(activityFrom)) {
                        if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                            fragmentArgs.putBoolean("extra_activity_from", true);
                        }
                        fragmentArgs.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.TEACHER_ID"));
                        fragmentArgs.putString("MountCarmelBalachaur.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.USer_TEACHER_ID"));
                    }


                    currentFragment.setArguments(fragmentArgs);
                }
            } else {
                currentFragment = new NewNoticeFragment();
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID")) {
                        fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
                    }
                    fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelBalachaur.intent.extra.DATE", false));
                    if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CLASS_ID")) {
                        fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", -1));
                    }
                    if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.SUBID")) {
                        fragmentArgs.putString("MountCarmelBalachaur.intent.extra.SUBID", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.SUBID"));
                    }
                    if (getIntent().getExtras().containsKey(AppUtils.EXTRA_FLAG)) {
                        fragmentArgs.putBoolean(AppUtils.EXTRA_FLAG, getIntent().getBooleanExtra(AppUtils.EXTRA_FLAG, false));
                    }
                    currentFragment.setArguments(fragmentArgs);
                }
            }

            // Reaches replaceFragment with fragmentArgs still pointing at the bundle just built,
            // which replaceFragment reapplies.
            replaceFragment(currentFragment);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The pager is hidden, so the adapter below only has an effect if it is attached and the
        // pager made visible.
        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only fires when the selection changes; tapping the current tab again falls into
                // onTabReselected, which does nothing, so the fragment is not rebuilt.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Routes the toolbar up arrow through onBackPressed so fragments can consume it
                // the same way as the Back key.
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Only the home item reaches here, so it is reported as consumed.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerAdapter != null) {
            // Rebuilds the pager when ViewDetailsActivity signals a change, then clears the static
            // flag so it happens once per change.
            if (ViewDetailsActivity.dataChanged) {
                pagerAdapter = new NoticeTabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(pagerAdapter);
                // Page 1 is the "Previous" list, so the user lands on the refreshed notices.
                viewPager.setCurrentItem(1);
                ViewDetailsActivity.dataChanged = false;
            }

        }
    }

    /**
     * Pager adapter that builds the same fragments and arguments as showTabFragment, but into a
     * fresh local bundle per page instead of the shared fragmentArgs.
     */
    public class NoticeTabPagerAdapter extends FragmentStatePagerAdapter {
        int tabCount;

        public NoticeTabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        /**
         * Single-tab mode returns a list fragment for every position; otherwise 0 gives the
         * "Create" fragment, 1 the "Previous" list and any other position null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment currentFragment = null;
            Bundle bundle = new Bundle();

            if (SessionUtils.getUserType(NoticeTabActivity.this) == 1 && !getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.IS_TEACHER_DASHBORAD")) {
                currentFragment = new PreviousNoticeFragment();
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID")) {
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
                    }
                    bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelBalachaur.intent.extra.DATE", false));
                    if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CLASS_ID")) {
                        bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", -1));
                    }
                    bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
                    bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelBalachaur.intent.extra.DATE", false));
                    bundle.putBoolean("MountCarmelBalachaur.intent.extra.is_admin", true);

                    if (!TextUtils.isEmpty(activityFrom)) {
                        if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                            bundle.putBoolean("extra_activity_from", true);
                        }
                        bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.TEACHER_ID"));
                        bundle.putString("MountCarmelBalachaur.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.USer_TEACHER_ID"));
                    }


                    // Arguments are set only when extras exist; otherwise the fragment is returned
                    // with none.
                    currentFragment.setArguments(bundle);
                }
            } else {
                switch (position) {
                    case 0:
                        currentFragment = new NewNoticeFragment();
                        if (getIntent().getExtras() != null) {
                            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID")) {
                                bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
                            }
                            bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelBalachaur.intent.extra.DATE", false));
                            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CLASS_ID")) {
                                bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", -1));
                            }
                            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.SUBID")) {
                                bundle.putString("MountCarmelBalachaur.intent.extra.SUBID", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.SUBID"));
                            }
                            if (getIntent().getExtras().containsKey(AppUtils.EXTRA_FLAG)) {
                                bundle.putBoolean(AppUtils.EXTRA_FLAG, getIntent().getBooleanExtra(AppUtils.EXTRA_FLAG, false));

                            }
                            currentFragment.setArguments(bundle);
                        }
                        return currentFragment;
                    case 1:
                        currentFragment = new PreviousNoticeFragment();
                        if (getIntent().getExtras() != null) {
                            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID")) {
                                bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", -1));
                            }
                            bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", getIntent().getBooleanExtra("MountCarmelBalachaur.intent.extra.DATE", false));
                            bundle.putBoolean("MountCarmelBalachaur.intent.extra.APPROVAL_STATUS", true);
                            currentFragment.setArguments(bundle);
                        }
                        return currentFragment;
                    default:
                        return null;
                }
            }
            return currentFragment;
        }

        @Override
        public int getCount() {
            // The page count is fixed at construction, so a tab count of 1 in single-tab mode
            // gives one page.
            return tabCount;
        }
    }


}
