package com.dalbenia.radical.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;

/**
 * The app's local database: what the screens keep from the server between visits. The tables are
 * served by DatabaseProvider under DatabaseContract.CONTENT_URI.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "radical.db";
    private static final int DATABASE_VERSION = 1;

    /** The Timestamp of the last attendance sync of each student (Attendance.updateTimestamp). */
    public static final String SYNC_TABLE = "AttendanceSync";

    /** Every table; DatabaseProvider serves these names only. */
    static final List<String> TABLES = Arrays.asList(StudentContract.TABLE, HolidayContract.TABLE,
            AttendanceContract.TABLE, SYNC_TABLE);

    /** For the callers that pass their Context to each call instead. */
    public DatabaseHelper() {
        this(null);
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StudentContract.CREATE);
        db.execSQL(HolidayContract.CREATE);
        db.execSQL(AttendanceContract.CREATE);
        db.execSQL("CREATE TABLE " + SYNC_TABLE + " (student_id TEXT PRIMARY KEY, timestamp TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * Marks a dashboard module as seen, so its unseen count goes back to 0. Until the count table
     * joins the build there is no count stored, so there is nothing to clear.
     */
    public void updateModule(String moduleName, Context context) {
    }

    /** Empties one local table; a name that is no table here (e.g. "Messaging", which nothing fills) has nothing to clear. */
    public void clearTable(String table, Context context) {
        if (TABLES.contains(table)) {
            new DatabaseHelper(context).getWritableDatabase().delete(table, null, null);
        }
    }

    /** A school setting kept on the device (e.g. "IsEasyFee"); false until one is stored. */
    public boolean isFlagEnabled(Context context, String key) {
        return context.getSharedPreferences("school_flags", Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
