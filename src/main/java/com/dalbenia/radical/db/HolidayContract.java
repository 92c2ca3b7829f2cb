package com.dalbenia.radical.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dalbenia.radical.utils.SessionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The school's holidays and events as the server sends them: holiday_id, event, date, till_date, school_code. */
public final class HolidayContract {

    public static final String TABLE = "Holiday";

    public static final Uri CONTENT_URI = DatabaseContract.tableUri(TABLE);

    static final String CREATE = "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "holiday_id TEXT, event TEXT, date TEXT, till_date TEXT, school_code TEXT)";

    private HolidayContract() {
    }

    /**
     * Stores the holidays of the server's answer (HolidayId, Title, HolidayDate, HolidayTill,
     * Active) under the session's school: the attendance sync and the calendar both call it.
     */
    public static void store(Context context, JsonArray holidays) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        for (int i = 0; i < holidays.size(); i++) {
            JsonObject holiday = holidays.get(i).getAsJsonObject();
            try (Cursor cursor = contentResolver.query(CONTENT_URI, new String[]{"holiday_id"}, "holiday_id =? ",
                    new String[]{holiday.get("HolidayId").getAsString()}, null, null)) {
                values.put("event", holiday.get("Title").isJsonNull() ? "" : holiday.get("Title").getAsString());
                values.put("date", holiday.get("HolidayDate").isJsonNull() ? "" : holiday.get("HolidayDate").getAsString());
                values.put("till_date", holiday.get("HolidayTill").isJsonNull() ? "" : holiday.get("HolidayTill").getAsString());
                values.put("holiday_id", holiday.get("HolidayId").isJsonNull() ? "" : holiday.get("HolidayId").getAsString());
                values.put("school_code", SessionUtils.getSchoolCode(context));
                // Holidays are keyed by holiday_id. An existing row is updated while Active is
                // true and deleted otherwise. A new holiday is inserted only when Active.
                if (cursor.getCount() > 0) {
                    if (holiday.get("Active").getAsBoolean())
                        contentResolver.update(CONTENT_URI, values, "holiday_id =? ", new String[]{holiday.get("HolidayId").getAsString()});
                    else
                        contentResolver.delete(CONTENT_URI, "holiday_id =? ", new String[]{holiday.get("HolidayId").getAsString()});
                } else {
                    if (holiday.get("Active").getAsBoolean())
                        contentResolver.insert(CONTENT_URI, values);
                }
            }
            // values is reused for every record, so it is cleared to keep fields from one record
            // out of the next.
            values.clear();
        }
    }
}
