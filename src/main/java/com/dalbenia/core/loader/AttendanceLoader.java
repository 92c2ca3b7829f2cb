/*
 * Builds one list of calendar days in the background. Each holiday row of the current school is
 * expanded into one entry per day, then each attendance row of the student adds one Present or
 * Absent entry. Both tables are read through the ContentResolver.
 */
package com.dalbenia.core.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.dalbenia.core.model.Attendance;
import com.dalbenia.radical.db.AttendanceContract;
import com.dalbenia.radical.db.HolidayContract;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.SessionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Loads a student's calendar from the local database: each day of the school's holidays (from
 * date to till_date) and the student's stored attendance, as "yyyy-MM-dd" days.
 */
public class AttendanceLoader extends AsyncTaskLoader<List<Attendance>> {

    /**
     * Holiday rows store times with a 12-hour clock and an AM/PM marker, unlike the "MM/dd/yyyy"
     * attendance dates below.
     */
    private static final String HOLIDAY_PATTERN = "MMM dd yyyy hh:mma";

    private final String studentId;

    public AttendanceLoader(Context context, Bundle args) {
        super(context);
        // A missing key leaves studentId null; a null args bundle throws here.
        studentId = args.getString("MountCarmelBalachaur.intent.extra.STUDENT_ID");
    }

    @Override
    protected void onStartLoading() {
        // Reloads on every start with no cached result, so returning to the screen queries both
        // tables again.
        forceLoad();
    }

    @Override
    public List<Attendance> loadInBackground() {
        ArrayList<Attendance> items = new ArrayList<>();
        try (Cursor cursor = getContext().getContentResolver().query(HolidayContract.CONTENT_URI,
                new String[]{"event", "date", "till_date"}, "school_code =? ",
                new String[]{SessionUtils.getSchoolCode(getContext())}, null)) {
            while (cursor.moveToNext()) {
                Date from = DateUtils.parseDate(HOLIDAY_PATTERN, cursor.getString(1));
                Date till = DateUtils.parseDate(HOLIDAY_PATTERN, cursor.getString(2));
                if (from == null) continue;
                Calendar day = Calendar.getInstance();
                day.setTime(from);
                // The do-while adds the from day even when till is null or earlier. The stepped
                // day keeps from's time of day, so from 9:00AM to 8:00AM two days later adds only
                // the first two days.
                do {
                    items.add(new Attendance(DateUtils.formatDate("yyyy-MM-dd", day.getTimeInMillis()), "Holiday", cursor.getString(0)));
                    day.add(Calendar.DAY_OF_MONTH, 1);
                } while (till != null && !day.getTime().after(till));
            }
        }
        try (Cursor cursor = getContext().getContentResolver().query(AttendanceContract.CONTENT_URI,
                new String[]{"date", "is_absent"}, "student_id =?", new String[]{studentId}, null)) {
            while (cursor.moveToNext()) {
                Date date = DateUtils.parseDate("MM/dd/yyyy", cursor.getString(0));
                if (date == null) continue;
                items.add(new Attendance(DateUtils.formatDate("yyyy-MM-dd", date.getTime()),
                        cursor.getInt(1) == 1 ? "Absent" : "Present", ""));
            }
        }
        return items;
    }
}
