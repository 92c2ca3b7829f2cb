package com.dalbenia.radical.db;

import android.net.Uri;

/**
 * The schools the user reaches, as login and the dashboard info send them: dbCon, school_code, name, the fee and
 * note flags (1/0), and the whole school row as JSON text in info.
 */
public final class SchoolTable {

    public static final String TABLE = "School";

    public static final Uri CONTENT_URI = DatabaseContract.tableUri(TABLE);

    static final String CREATE = "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, dbCon TEXT, "
            + "school_code TEXT, name TEXT, isFee INTEGER, is_principal_note INTEGER, is_Ext_attandance INTEGER, info TEXT)";

    private SchoolTable() {
    }
}
