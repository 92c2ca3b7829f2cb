/*
 * Checks the free-teachers screen against a timetable it builds itself. It clears the stub
 * server's periods, gives teachers 11 and 12 a period on the day after today, and gives teachers
 * 11, 12 and 13 a period on the day after that. Today then shows three teachers, the first later
 * day one, and the second none, so the no-record view appears.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.radical.ui.FreeTeachersActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class FreeTeachersActivityTest {

    /**
     * Adds one period for the teacher on a day given as its ISO number, 1 for Monday to 7 for
     * Sunday; Day holds the full English name, so 3 becomes Wednesday.
     */
    private static void period(JsonArray timetable, int day, int teacherId) {
        JsonObject row = new JsonObject();
        row.addProperty("ClassId", 1);
        row.addProperty("Day", java.time.DayOfWeek.of(day).getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH));
        row.addProperty("SubjectName", "Maths");
        row.addProperty("TeacherId", teacherId);
        timetable.add(row);
    }

    @Test
    public void choosingAWeekdayListsTheTeachersFreeThatDay() throws Exception {
        JsonArray timetable = SchoolServer.start().table("TimeTable");
        while (timetable.size() > 0) timetable.remove(0);
        int today = LocalDate.now().getDayOfWeek().getValue();
        // Wraps past Sunday: today 7 gives partly 1 and busy 2, and today 6 gives partly 7 and
        // busy 1.
        int partly = today % 7 + 1, busy = partly % 7 + 1;
        period(timetable, partly, 11);
        period(timetable, partly, 12);
        for (int teacher : new int[]{11, 12, 13}) period(timetable, busy, teacher);
        TestSupport.signIn("admin", "admin123");

        FreeTeachersActivity activity = Robolectric.buildActivity(FreeTeachersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerFreeTeachers);
        Spinner days = activity.findViewById(R.id.spinDays);
        // Spinner positions start with Monday at 0, so today's position is its day number less
        // one.
        assertEquals(today - 1, days.getSelectedItemPosition());
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);

        days.getOnItemSelectedListener().onItemSelected(days, null, partly - 1, partly - 1);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Arjun Rao", ((TextView) list.getChildAt(0).findViewById(R.id.txtTeacherName)).getText().toString());

        days.getOnItemSelectedListener().onItemSelected(days, null, busy - 1, busy - 1);
        View noRecord = activity.findViewById(R.id.relative_no_record);
        TestSupport.waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }
}
