package com.dalbenia.radical.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalbenia.radical.utils.SessionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
            AttendanceContract.TABLE, SYNC_TABLE, CountTable.TABLE, SchoolTable.TABLE);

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
        db.execSQL(CountTable.CREATE);
        db.execSQL(SchoolTable.CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /** Keeps each school of the array (a login's or the dashboard info's), one row per dbCon. */
    public void saveSchoolInfo(JsonArray schools, Context context) {
        ContentResolver resolver = context.getContentResolver();
        for (int i = 0; i < schools.size(); i++) {
            JsonObject school = schools.get(i).getAsJsonObject();
            String dbCon = text(school, "DbCon");
            ContentValues values = new ContentValues();
            values.put("dbCon", dbCon);
            values.put("school_code", text(school, "SchoolCode"));
            values.put("name", text(school, "SchoolName"));
            values.put("isFee", flag(school, "IsFee"));
            values.put("is_principal_note", flag(school, "IsPrincipalNote"));
            values.put("is_Ext_attandance", flag(school, "IsExtAttendance"));
            values.put("info", school.toString());
            resolver.delete(SchoolTable.CONTENT_URI, "dbCon =? ", new String[]{dbCon});
            resolver.insert(SchoolTable.CONTENT_URI, values);
        }
    }

    /** Empties one local table; a name that is no table here (e.g. "Messaging", which nothing fills) has nothing to clear. */
    public void clearTable(String table, Context context) {
        if (TABLES.contains(table)) {
            DatabaseHelper helper = new DatabaseHelper(context);
            try {
                helper.getWritableDatabase().delete(table, null, null);
            } finally {
                helper.close();
            }
        }
    }

    /** Replaces the dashboard's counts with the startup info's ({"Works": 2, ...}). */
    public void saveStartupInfo(JsonObject startupInfo, Context context) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(CountTable.CONTENT_URI, null, null);
        for (String name : startupInfo.keySet()) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("count", startupInfo.get(name).getAsString());
            resolver.insert(CountTable.CONTENT_URI, values);
        }
    }

    /** Marks a dashboard module as seen, so its unseen count goes back to 0. */
    public void updateModule(String moduleName, Context context) {
        ContentValues values = new ContentValues();
        values.put("count", "0");
        context.getContentResolver().update(CountTable.CONTENT_URI, values, "name =? ", new String[]{moduleName});
    }

    /** A setting of the session's school as the server sent it (e.g. "IsEasyFee"); false when absent. */
    public boolean isFlagEnabled(Context context, String key) {
        try (Cursor cursor = context.getContentResolver().query(SchoolTable.CONTENT_URI, new String[]{"info"},
                "dbCon =? ", new String[]{SessionUtils.getDbCon(context)}, null)) {
            if (cursor == null || !cursor.moveToFirst()) return false;
            JsonElement value = JsonParser.parseString(cursor.getString(0)).getAsJsonObject().get(key);
            return value != null && !value.isJsonNull() && value.getAsBoolean();
        }
    }

    /** The dbCon of the school with this code, or "" when it is not kept. */
    public String getDbCon(Context context, String schoolCode) {
        try (Cursor cursor = context.getContentResolver().query(SchoolTable.CONTENT_URI, new String[]{"dbCon"},
                "school_code =? ", new String[]{schoolCode}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int flag(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean() ? 1 : 0;
    }
}
