package com.dalbenia.radical.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.AppBaseActivity;

/**
 * The driver's home, opened by sign-in: the attendance of the trip the sign-in stored and its tracking.
 * BusTripActivity needs a route, which the driver's sign-in does not store, so it is not opened from here.
 */
public class DriverDashboardActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_dashboard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no TRIP_ID: the attendance screen uses the session's trip and offers its done action
        findViewById(R.id.btn_trip_attendance).setOnClickListener(v -> startActivity(new Intent(this, DriverAttendanceActivity.class)));
        findViewById(R.id.btn_trip_tracking).setOnClickListener(v -> {
            Intent intent = new Intent(this, BusTrackingActivity.class);
            intent.putExtra("MountCarmelBalachaur.intent.extra.IS_ON_TRIP", true);
            intent.putExtra("MountCarmelBalachaur.intent.extra.TRIP_ID", SessionUtils.getTripId(this));
            startActivity(intent);
        });
    }
}
