package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dalbenia.radical.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import core.ui.base.AppBaseActivity;

/**
 * Opened from the dashboard's "Birthdays". It holds the fields its binding sets, and shows only its
 * title and empty lists.
 */
public class BirthdayListActivity extends AppBaseActivity {

    RecyclerView mRecyclerViewTime;
    TextView mTxtDate;
    RecyclerView mRecyclerView;
    FloatingActionButton fabFiltre;
    Toolbar mActionBarToolbar;
    TextView mTxtEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_birthday_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    void onClick(View v) {
    }
}
