package com.dalbenia.radical.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dalbenia.radical.Fragment.ClassContactNumberFragment;
import com.dalbenia.radical.Fragment.OfficeContactNumberFragment;
import com.dalbenia.radical.Fragment.TeachersContactNumberFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;

import core.ui.base.AppBaseActivity;

/**
 * The dashboard's "Contacts" / "Contact numbers" screen: tabs of the teachers, the classes (all of
 * them, so the class fragment is given a call-from value) and the office numbers.
 */
public class ContactNumberTabActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Teachers"));
        tabLayout.addTab(tabLayout.newTab().setText("Classes"));
        tabLayout.addTab(tabLayout.newTab().setText("Office"));
        showTabFragment(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

    private void showTabFragment(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new TeachersContactNumberFragment();
        } else if (position == 1) {
            fragment = new ClassContactNumberFragment();
            Bundle args = new Bundle();
            args.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", AppUtils.CALL_FROM_ALL);
            fragment.setArguments(args);
        } else {
            fragment = new OfficeContactNumberFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.contactFrame, fragment).commit();
    }
}
