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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.SchoolServer;

/** The dashboard's "Calendar": the school's holidays kept on the device, newest first. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        SchoolServer.start();
        TestSupport.signIn("teacher", "teacher123");
    }

    private CalendarActivity open() {
        Intent intent = new Intent(ctx, CalendarActivity.class).putExtra("extra_activity_from", "Calendar");
        return Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
    }

    private void store(String id, String event, String date, String till) {
        ContentValues values = new ContentValues();
        values.put("holiday_id", id);
        values.put("event", event);
        values.put("date", date);
        values.put("till_date", till);
        values.put("school_code", "MCB");
        ctx.getContentResolver().insert(HolidayContract.CONTENT_URI, values);
    }

    @Test
    public void listsTheHolidaysNewestFirst() {
        store("1", "Annual Day", "Nov 14 2026 12:00AM", "");
        store("3", "Winter Break", "Dec 28 2026 12:00AM", "Jan 02 2027 12:00AM");
        store("2", "Christmas", "Dec 25 2026 12:00AM", "Dec 25 2026 12:00AM");
        CalendarActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        String[] expected = {"Winter Break", "Christmas", "Annual Day"};
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], ((TextView) list.getChildAt(i).findViewById(R.id.txtHolidayTitle)).getText().toString());
        }
        assertEquals("28 Dec 2026 - 02 Jan 2027", ((TextView) list.getChildAt(0).findViewById(R.id.txtHolidayDate)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void withNoHolidaysTheEmptyTextShows() {
        CalendarActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerPreviousWork)).getAdapter().getItemCount());
    }
}
