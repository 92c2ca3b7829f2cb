package com.dalbenia.radical.db;

import android.net.Uri;

/** The school's holidays and events as the server sends them: holiday_id, event, date, till_date, school_code. */
public final class HolidayContract {

    public static final String TABLE = "Holiday";

    public static final Uri CONTENT_URI = DatabaseContract.tableUri(TABLE);

    static final String CREATE = "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "holiday_id TEXT, event TEXT, date TEXT, till_date TEXT, school_code TEXT)";

    private HolidayContract() {
    }
}
