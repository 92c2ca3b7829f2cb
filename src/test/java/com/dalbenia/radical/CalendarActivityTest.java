/*
 * Robolectric tests of CalendarActivity's holiday list against a fresh SchoolServer per test. open
 * starts the activity and gives TestSupport.waitFor the condition that the list view exists. Tests
 * then read the adapter count, the empty view, or rows after laying the RecyclerView out by hand.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.radical.db.HolidayContract;
import com.dalbenia.radical.ui.CalendarActivity;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.SchoolServer;

/** The dashboard's "Calendar": the school's holidays from the server, kept on the device, newest first. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
    }

    private CalendarActivity open() {
        Intent intent = new Intent(ctx, CalendarActivity.class).putExtra("extra_activity_from", "Calendar");
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.recyclerPreviousWork) != null);
        return activity;
    }

    @Test
    public void eachStaffRoleListsTheSchoolsHolidaysNewestFirst() {
        String[][] staff = {{"admin", "admin123"}, {"teacher", "teacher123"}, {"academic", "academic123"}, {"office", "office123"}};
        for (String[] user : staff) {
            TestSupport.signIn(user[0], user[1]);
            // Local holidays are deleted before each role's open, so that role's list comes from
            // the server rather than from rows the previous role stored.
            ctx.getContentResolver().delete(HolidayContract.CONTENT_URI, null, null);
            CalendarActivity activity = open();
            RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
            // A RecyclerView makes child views only on layout, so it is measured and laid out at
            // 1000 by 2000 before its children are counted.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            String[] expected = {"Winter Break", "Christmas", "Annual Day"};
            // The role name is the failure message, telling which sign-in came up short.
            assertEquals(user[0], 3, list.getChildCount());
            for (int i = 0; i < 3; i++) {
                assertEquals(expected[i], ((TextView) list.getChildAt(i).findViewById(R.id.txtHolidayTitle)).getText().toString());
            }
            // The first row's date text joins a start date and an end date with a spaced dash.
            assertEquals("28 Dec 2026 - 02 Jan 2027", ((TextView) list.getChildAt(0).findViewById(R.id.txtHolidayDate)).getText().toString());
            assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
        }
    }

    @Test
    public void aHolidayTheServerMarksInactiveIsDroppedAndTheEmptyTextShows() {
        TestSupport.signIn("teacher", "teacher123");
        // A holiday stored locally under id 1 before the open; with every server holiday inactive
        // it must be gone afterwards, leaving the adapter empty and the empty text shown.
        ContentValues values = new ContentValues();
        values.put("holiday_id", "1");
        values.put("event", "Annual Day");
        values.put("date", "Nov 14 2026 12:00AM");
        values.put("school_code", "MCB");
        ctx.getContentResolver().insert(HolidayContract.CONTENT_URI, values);
        for (JsonElement holiday : server.table("Holidays")) holiday.getAsJsonObject().addProperty("Active", false);
        CalendarActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerPreviousWork)).getAdapter().getItemCount());
    }

    @Test
    public void turnedBeforeTheAnswerTheCalendarStillListsTheHolidays() {
        TestSupport.signIn("teacher", "teacher123");
        Intent intent = new Intent(ctx, CalendarActivity.class).putExtra("extra_activity_from", "Calendar");
        ActivityController<CalendarActivity> controller;
        synchronized (server) { // the server answers only after the turn
            controller = Robolectric.buildActivity(CalendarActivity.class, intent).setup();
            // The activity is recreated inside the lock, so the answer can reach only the rebuilt
            // instance, which must still list all three holidays.
            controller.recreate();
        }
        CalendarActivity activity = controller.get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.recyclerPreviousWork) != null);
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerPreviousWork)).getAdapter().getItemCount());
    }
}
