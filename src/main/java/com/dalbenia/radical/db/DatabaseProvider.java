/*
 * Serves DatabaseHelper's tables through a ContentResolver: the last path segment of the URI names
 * the table, and only names in DatabaseHelper.TABLES are accepted. Query, update and delete pass
 * the selection and its arguments straight to SQLite on that table. A delete on the bare
 * DatabaseContract.CONTENT_URI instead empties every table and returns the total number of rows
 * removed.
 */
package com.dalbenia.radical.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves the tables of DatabaseHelper, one path each under DatabaseContract.CONTENT_URI (the
 * contracts' CONTENT_URIs). A delete on CONTENT_URI itself empties every table.
 */
public class DatabaseProvider extends ContentProvider {

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!DatabaseHelper.TABLES.contains(table)) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that value is
        // appended as the id.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The bare URI is checked first because table() would reject it.
        if (!DatabaseContract.CONTENT_URI.equals(uri)) {
            return db.delete(table(uri), selection, selectionArgs);
        }
        int count = 0;
        for (String table : DatabaseHelper.TABLES) {
            count += db.delete(table, null, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
