package com.dalbenia.radical.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.Fragment.CalenderListFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.db.HolidayContract;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.SessionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import core.ui.base.AppBaseActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The dashboard's "Calendar": gets the school's holidays and events from the server (the
 * attendance call, asked for no student), stores them in the local database as the attendance
 * sync does, and hosts CalenderListFragment with those kept there.
 */
public class CalendarActivity extends AppBaseActivity {

    private Call<JsonObject> holidaysCall;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.contentFrame) != null) return;
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", SessionUtils.getDbCon(this));
        params.addProperty("Timestamp", "");
        holidaysCall = ApiClient.getInstance(this).getApiService().getAttendance(AppUtils.getToken(this), params);
        holidaysCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (call.isCanceled()) return;
                if (response.isSuccessful() && response.body() != null && response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                    HolidayContract.store(CalendarActivity.this, response.body().getAsJsonArray("Holidays"));
                } else {
                    Toast.makeText(CalendarActivity.this, response.body() != null ? response.body().get("Message").getAsString() : response.message(), Toast.LENGTH_SHORT).show();
                }
                showHolidays();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (call.isCanceled()) return;
                Toast.makeText(CalendarActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                showHolidays();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (holidaysCall != null) holidaysCall.cancel();
        super.onDestroy();
    }

    /** Lists the holidays kept in the local database. */
    private void showHolidays() {
        Bundle args = new Bundle();
        args.putString(AppUtils.HOLIDAY_LIST_KEY, getHolidays().toString());
        CalenderListFragment fragment = new CalenderListFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, fragment).commitAllowingStateLoss();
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
