package com.dalbenia.core.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbenia.radical.db.DatabaseHelper;

import java.util.ArrayList;

/** A day of a student's calendar: "yyyy-MM-dd", its status ("Absent", "Present", "Holiday") and a holiday's title. */
public class Attendance {

    /** What the attendance calendar shows, as the last load gave it. */
    public static ArrayList<Attendance> items = new ArrayList<>();

    private String date;
    private String status;
    private String title;

    public Attendance() {
    }

    public Attendance(String date, String status, String title) {
        this.date = date;
        this.status = status;
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The Timestamp of the student's last sync: stores the given one when save is true, and
     * returns the stored one ("" before the first sync).
     */
    public String updateTimestamp(boolean save, Context context, String timestamp, String studentId) {
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            if (save) {
                ContentValues values = new ContentValues();
                values.put("student_id", studentId);
                values.put("timestamp", timestamp);
                db.insertWithOnConflict(DatabaseHelper.SYNC_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                return timestamp;
            }
            try (Cursor cursor = db.query(DatabaseHelper.SYNC_TABLE, new String[]{"timestamp"}, "student_id =?",
                    new String[]{studentId}, null, null, null)) {
                return cursor.moveToFirst() ? cursor.getString(0) : "";
            }
        }
    }
}
