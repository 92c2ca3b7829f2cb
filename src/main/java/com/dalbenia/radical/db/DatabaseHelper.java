package com.dalbenia.radical.db;

import android.content.Context;

/** The app's local store of the school's settings; the screens ask it for a school's flags (e.g. "IsEasyFee"). */
public class DatabaseHelper {
    private static final String STORE = "school_settings";

    public boolean isFlagEnabled(Context context, String key) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
