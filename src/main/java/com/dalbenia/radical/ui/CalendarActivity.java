package com.dalbenia.radical.ui;

import android.database.Cursor;
import android.os.Bundle;

import com.dalbenia.radical.Fragment.CalenderListFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.db.HolidayContract;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.SessionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import core.ui.base.AppBaseActivity;

/**
 * The dashboard's "Calendar": hosts CalenderListFragment with the school's holidays and events
 * kept in the local database (as the attendance sync stores them from the server).
 */
public class CalendarActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Bundle args = new Bundle();
        args.putString(AppUtils.HOLIDAY_LIST_KEY, getHolidays().toString());
        CalenderListFragment fragment = new CalenderListFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, fragment).commit();
    }

    /** The school's holidays in the server's form (HolidayId, Title, HolidayDate, HolidayTill). */
    private JsonArray getHolidays() {
        JsonArray holidays = new JsonArray();
        try (Cursor cursor = getContentResolver().query(HolidayContract.CONTENT_URI,
                new String[]{"holiday_id", "event", "date", "till_date"}, "school_code =? ",
                new String[]{SessionUtils.getSchoolCode(this)}, null)) {
            while (cursor.moveToNext()) {
                JsonObject holiday = new JsonObject();
                holiday.addProperty("HolidayId", cursor.getString(0));
                holiday.addProperty("Title", cursor.getString(1));
                holiday.addProperty("HolidayDate", cursor.getString(2));
                holiday.addProperty("HolidayTill", cursor.getString(3));
                holidays.add(holiday);
            }
        }
        return holidays;
    }
}
