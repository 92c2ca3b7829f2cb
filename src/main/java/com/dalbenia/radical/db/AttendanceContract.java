package com.dalbenia.radical.db;

import android.net.Uri;

/** A student's attendance of a day (date as the server sends it, is_absent 1/0), in the table TblAttandance. */
public final class AttendanceContract {

    public static final String TABLE = "TblAttandance";

    public static final Uri CONTENT_URI = DatabaseContract.tableUri(TABLE);

    static final String CREATE = "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "student_id TEXT, date TEXT, is_absent INTEGER)";

    private AttendanceContract() {
    }
}
