package com.dalbenia.radical.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalbenia.radical.Fragment.AllTeacherTimeTableFragment;
import com.dalbenia.radical.Fragment.StudentListFragment;
import com.dalbenia.radical.R;
import com.google.android.material.tabs.TabLayout;

import core.ui.base.AppBaseActivity;

/**
 * A class's timetable and its students, one tab each (opened from the class list with CLASS_ID and
 * CLASS_NAME). The timetable's class picker changes selectedClassId, which the students tab then
 * lists.
 */
public class AllTeacherTimeTableActivity extends AppBaseActivity {
    public static int selectedClassId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
        selectedClassId = getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", 0);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText("Timetable"));
        tabs.addTab(tabs.newTab().setText("Students"));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition() == 0 ? new AllTeacherTimeTableFragment() : new StudentListFragment());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        show(new AllTeacherTimeTableFragment());
    }

    private void show(Fragment fragment) {
        Bundle args = new Bundle();
        args.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", selectedClassId);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
