package com.dalbenia.radical.db;

import android.net.Uri;

/** A student of a school connection: dbCon, student_id and its CurrentSession ("dd/MM/yyyy-dd/MM/yyyy"). */
public final class StudentContract {

    public static final String TABLE = "Student";

    public static final Uri CONTENT_URI = DatabaseContract.tableUri(TABLE);

    static final String CREATE = "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "dbCon TEXT, student_id TEXT, CurrentSession TEXT)";

    private StudentContract() {
    }
}
