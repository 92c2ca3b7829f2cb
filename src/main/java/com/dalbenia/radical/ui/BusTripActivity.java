/*
 * Shows a bus's details as two swipeable tabs, a trip page and a students page, with the bus
 * number as the title. Extras from the launching intent are copied into each page's fragment
 * arguments when the pager asks for that page. The tab strip and the pager each listen to the
 * other, so swiping moves the selected tab and tapping a tab moves the pager.
 */
package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dalbenia.radical.Fragment.BusTripFragment;
import com.dalbenia.radical.Fragment.VehicleStudent;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;

import core.ui.base.AppBaseActivity;

public class BusTripActivity extends AppBaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        // Tab order must match the positions in TabPagerAdapter.getItem: 0 builds the trip page
        // and 1 the student list.
        tabLayout.addTab(tabLayout.newTab().setText("TRIP"));
        tabLayout.addTab(tabLayout.newTab().setText("STUDENTS"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // A title is set only when extras exist; otherwise the action bar keeps its default.
        if (getIntent().getExtras() != null) {
            getSupportActionBar().setTitle(getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.BUS_NUMBER"));
        }
        // The page count is read from the tab strip, so it is 2 and stays in step if a tab is
        // added above.
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Pager swipes update the selected tab; the listener below does the reverse.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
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
    protected void onDestroy() {
        super.onDestroy();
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
    
    /**
     * Builds each page on demand; as a state adapter it may discard off-screen fragments and
     * rebuild them through getItem, so the arguments are read from the intent again each time.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        
        int tabCount;
        
        public TabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }
        
        @Override
        public Fragment getItem(int position) {
            // The capacity is only a hint; the trip page stores five values and the Bundle grows
            // to fit.
            Bundle extras = new Bundle(2);
            switch (position) {
                case 0:
                    BusTripFragment fragment = new BusTripFragment();
                    // Needs the launching intent to carry extras, since getExtras() returns null
                    // otherwise; absent int keys read as 0.
                    extras.putInt("MountCarmelBalachaur.intent.extra.BUS_ID", getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.BUS_ID"));
                    extras.putInt("MountCarmelBalachaur.intent.extra.TRIP_ID", getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.TRIP_ID"));
                    extras.putString("MountCarmelBalachaur.intent.extra.BUS_NUMBER", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.BUS_NUMBER"));
                    extras.putString("MountCarmelBalachaur.intent.extra.ROUTE_ID", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.ROUTE_ID"));
                    // A missing flag reads as false here.
                    extras.putBoolean("MountCarmelBalachaur.intent.extra.IS_ON_TRIP", getIntent().getExtras().getBoolean("MountCarmelBalachaur.intent.extra.IS_ON_TRIP"));
                    fragment.setArguments(extras);
                    return fragment;
                case 1:
                    // The students page gets the bus id, number and route but no trip id or trip
                    // flag.
                    VehicleStudent studentFragment = new VehicleStudent();
                    extras.putInt("MountCarmelBalachaur.intent.extra.BUS_ID", getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.BUS_ID"));
                    extras.putString("MountCarmelBalachaur.intent.extra.BUS_NUMBER", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.BUS_NUMBER"));
                    extras.putString("MountCarmelBalachaur.intent.extra.ROUTE_ID", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.ROUTE_ID"));
                    studentFragment.setArguments(extras);
                    return studentFragment;
                default:
                    break;
            }
            // Not reached while getCount returns 2.
            return null;
        }
        
        @Override
        public int getCount() {
            return tabCount;
        }
    }
    
}
