package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalbenia.radical.Fragment.ApprovedWorkFragment;
import com.dalbenia.radical.Fragment.UnapprovedWorkFragment;
import com.dalbenia.radical.R;
import com.google.android.material.tabs.TabLayout;

import core.ui.base.AppBaseActivity;

/**
 * The teachers' works for an approver ("Teachers Work"): an UNAPPROVED tab (UnapprovedWorkFragment)
 * and an APPROVED tab (ApprovedWorkFragment) in R.id.pagerNew. The shown tab is built again on
 * return when ViewDetailsActivity changed a work.
 */
public class ApproveWorkTabActivity extends AppBaseActivity {

    private TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Teachers Work");
        findViewById(R.id.pager).setVisibility(View.GONE);
        findViewById(R.id.pagerNew).setVisibility(View.VISIBLE);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("UNAPPROVED"));
        tabLayout.addTab(tabLayout.newTab().setText("APPROVED"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);
    }

    private void showTab(int position) {
        Fragment fragment = position == 0 ? new UnapprovedWorkFragment() : new ApprovedWorkFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.pagerNew, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ViewDetailsActivity.dataChanged) {
            showTab(tabLayout.getSelectedTabPosition());
            ViewDetailsActivity.dataChanged = false;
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
