package com.dalbenia.radical.db;

import android.net.Uri;

/**
 * The app's local database as its content provider (DatabaseProvider) serves it: one path per
 * table under CONTENT_URI. A delete on CONTENT_URI itself empties every table (sign-out).
 */
public final class DatabaseContract {

    public static final String AUTHORITY = "com.dalbenia.radical.db";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private DatabaseContract() {
    }

    static Uri tableUri(String table) {
        return Uri.withAppendedPath(CONTENT_URI, table);
    }
}
