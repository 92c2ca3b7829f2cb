package com.dalbenia.radical.db;

import android.content.Context;

/**
 * The app's local database helper. This copy holds only the member the downloads screen calls;
 * the database itself (its tables and provider, the dashboard's count table among them) is
 * written with the local-database issue and merged into this class.
 */
public class DatabaseHelper {

    /**
     * Marks a dashboard module as seen, so its unseen count goes back to 0. Until the count table
     * joins the build there is no count stored, so there is nothing to clear.
     */
    public void updateModule(String moduleName, Context context) {
    }
}
