package com.dalbenia.radical.db;

import android.net.Uri;

/** The dashboard's unseen counts from the server's startup info: name (a module) and count (as text). */
public final class CountTable {

    public static final String TABLE = "Counts";

    public static final Uri CONTENT_URI = DatabaseContract.tableUri(TABLE);

    static final String CREATE = "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, count TEXT)";

    private CountTable() {
    }
}
