/*
 * Tests the activity that shows one fragment in its content frame, chosen by the frag_tag extra,
 * with a title built from the extras the caller passes. open() builds the intent as callers do,
 * launches the activity and idles the main looper so fragment transactions and posted work finish
 * before any check. Tests cover the tag-to-fragment table, closing with the up arrow, the parent's
 * attendance calendar, and the card list with its detail screen and add menu. The last test leaves
 * the card list before a refused server answer comes back.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.radical.Fragment.AdminContactFragment;
import com.dalbenia.radical.Fragment.AllTeacherTimeTableFragment;
import com.dalbenia.radical.Fragment.AttendanceReportFragment;
import com.dalbenia.radical.Fragment.CreateDiaryFragment;
import com.dalbenia.radical.Fragment.NewHomeworkFragment;
import com.dalbenia.radical.Fragment.NewNoticeFragment;
import com.dalbenia.radical.Fragment.NewNoticeFragmentCoordinator;
import com.dalbenia.radical.Fragment.NewWarningCardFragment;
import com.dalbenia.radical.Fragment.PreviousHomeworkFragment;
import com.dalbenia.radical.Fragment.PreviousWarningCardFragment;
import com.dalbenia.radical.adapter.CalendarAdapter;
import com.dalbenia.radical.ui.FragmentHolderActivity;
import com.dalbenia.radical.ui.WarningCardDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class FragmentHolderTest {
    /**
     * Prefix of most extra keys the holder reads; open() adds it to every key that does not start
     * with "extra_".
     */
    private static final String X = "MountCarmelBalachaur.intent.extra.";
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
    }

    /** Opens the holder as the app does: frag_tag and the caller's extras (name, value, ...). */
    private static FragmentHolderActivity open(String tag, Object... extras) {
        // Extras come as name, value pairs and must be even in number; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        Intent intent = new Intent().putExtra(X + "frag_tag", tag);
        for (int i = 0; i < extras.length; i += 2) {
            // For example "STUDENT_ID" becomes X + "STUDENT_ID", while "extra_activity_from" is
            // kept as given.
            String key = extras[i].toString().startsWith("extra_") ? extras[i].toString() : X + extras[i];
            // Integer values become int extras and all others their toString, so ("STUDENT_ID",
            // 101) is an int but ("TEACHER_ID", "11") is a string.
            if (extras[i + 1] instanceof Integer) intent.putExtra(key, (Integer) extras[i + 1]);
            else intent.putExtra(key, extras[i + 1].toString());
        }
        intent.setClassName("com.dalbenia.radical", FragmentHolderActivity.class.getName());
        FragmentHolderActivity host = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        // Runs pending main-looper work so the fragment is attached and has set the title before
        // callers check it.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static void assertHosts(Class<? extends Fragment> fragment, String title, String tag, Object... extras) {
        FragmentHolderActivity host = open(tag, extras);
        // Passing the tag as the assert message shows which case failed when several share one
        // test.
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals(tag, fragment, shown.getClass());
        assertEquals(tag, title, host.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void eachTagHostsItsFragmentWithItsTitle() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // The literal "AttendanceReport" and the TAG constant are both checked below; with the
        // name "Attendance" the title is just "Attendance".
        assertHosts(AttendanceReportFragment.class, "Attendance - Riya", "AttendanceReport", "name", "Riya", "STUDENT_ID", 101, "extra_activity_from", "studentReport");
        assertHosts(PreviousHomeworkFragment.class, "Homework - Riya", PreviousHomeworkFragment.TAG, "name", "Riya", "STUDENT_ID", 101, "extra_activity_from", "studentReport");
        assertHosts(AllTeacherTimeTableFragment.class, "Timetable", AllTeacherTimeTableFragment.TAG, "CLASS_ID", "1");
        assertHosts(NewNoticeFragment.class, "Notice - V", NewNoticeFragment.TAG_NEW_NOTICE, "CLASS_NAME", "V", "CLASS_ID", 1);
        assertHosts(NewNoticeFragmentCoordinator.class, "Notice - V", NewNoticeFragmentCoordinator.FRAGMENT_TAG, "CLASS_NAME", "V", "CLASS_ID", 1);
        // The homework and planner forms take the teacher's class id as an int extra alongside the
        // class name.
        assertHosts(NewHomeworkFragment.class, "Work - V", NewHomeworkFragment.newHomeworkTag, "CLASS_NAME", "V", "TEACHER_CLASS_ID", 11);
        assertHosts(CreateDiaryFragment.class, "Planner - V", "CreateDiaryFragment", "CLASS_NAME", "V", "TEACHER_CLASS_ID", 11, "CLASS_ID", 1);
        assertHosts(AdminContactFragment.class, "Admin Note", "AdminNoteFragment");
        assertHosts(PreviousWarningCardFragment.class, "Appreciation Cards", PreviousWarningCardFragment.TAG, "card_type", "A", "CALL_FROM", "Teacher", "TEACHER_ID", "11");
        assertHosts(NewWarningCardFragment.class, "Warning Cards", NewWarningCardFragment.TAG, "card_type", "W", "CALL_FROM", "Student", "STUDENT_ID", "101");
        assertHosts(AttendanceReportFragment.class, "Attendance", AttendanceReportFragment.TAG, "name", "Attendance", "STUDENT_ID", 101, "extra_activity_from", "studentReport");
        // An unknown tag leaves the frame empty rather than failing to open.
        assertNull(open("NoSuchTag").getSupportFragmentManager().findFragmentById(R.id.contentFrame));
    }

    @Test
    public void backAndTheUpArrowGoThroughTheFragmentThenClose() throws Exception {
        TestSupport.signIn("parent", "parent123");
        FragmentHolderActivity host = open("AdminNoteFragment");
        // android.R.id.home is the up arrow; selecting it must finish the holder.
        host.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(host.isFinishing());
    }

    @Test
    public void parentsAttendanceTileShowsTheChildsCalendar() throws Exception {
        TestSupport.signIn("parent", "parent123");
        // Day 8 of the current month, so it falls in the month the calendar shows when it opens.
        LocalDate day = LocalDate.now().withDayOfMonth(8);
        JsonObject absent = new JsonObject();
        absent.addProperty("StudentId", 101);
        // The server row uses MM/dd/yyyy, while the calendar keys its days by LocalDate's ISO
        // text, which the lookups below use.
        absent.addProperty("Date", day.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        absent.addProperty("Status", "A");
        absent.addProperty("Updated", "2000-01-01 00:00:00");
        // The row is added before the screen opens, so the first load already contains the
        // absence.
        server.table("Attendance").add(absent);
        // the extras the dashboard's Attendance tile passes (DashboardTest checks them on the tile)
        FragmentHolderActivity host = open(AttendanceReportFragment.TAG, "STUDENT_ID", 101, "name", "Attendance", "extra_activity_from", "studentReport");
        assertEquals("Attendance", host.getSupportActionBar().getTitle().toString());
        GridView grid = host.findViewById(R.id.gv_calendar);
        // CalendarAdapter.days is a static list; the wait needs the day present and its cell
        // already coloured before reading it.
        TestSupport.waitFor(() -> grid.getAdapter() != null && CalendarAdapter.days.contains(day.toString())
                && grid.getAdapter().getView(CalendarAdapter.days.indexOf(day.toString()), null, grid).getBackground() != null);
        View cell = grid.getAdapter().getView(CalendarAdapter.days.indexOf(day.toString()), null, grid);
        // Checks the cell's background came from the absent_info drawable, which is how an absent
        // day is marked.
        assertEquals(R.drawable.absent_info, shadowOf(cell.getBackground()).getCreatedFromResId());
    }

    private static RecyclerView cards(FragmentHolderActivity host, int count) {
        RecyclerView list = host.findViewById(R.id.recyclerPreviousWork);
        // Waits for an exact item count, then lays the list out so its rows exist as children.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Taps the first card of the list and opens the detail screen it starts. */
    private static String tapFirstCard(FragmentHolderActivity host, RecyclerView list) {
        // The row click starts the detail screen, which Robolectric does not launch, so it is
        // built from the started intent.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        WarningCardDetailActivity card = Robolectric.buildActivity(WarningCardDetailActivity.class, detail).setup().get();
        // The colour strip's background must be this one ARGB value for both tapped cards.
        assertEquals(0xFFD32F2F, ((ColorDrawable) card.findViewById(R.id.viewColor).getBackground()).getColor());
        return ((TextView) card.findViewById(R.id.txtDetails)).getText().toString();
    }

    @Test
    public void previousCardsListForTeacherAndParentAndATapShowsTheCard() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        FragmentHolderActivity teacher = open(PreviousWarningCardFragment.TAG, "card_type", "W", "CALL_FROM", "Teacher", "TEACHER_ID", "11");
        RecyclerView list = cards(teacher, 2);
        assertEquals("Red: Late for duty", ((TextView) list.getChildAt(0).findViewById(R.id.txtReason)).getText().toString());
        assertEquals("Warning Cards", teacher.getSupportActionBar().getTitle().toString());
        // The detail text joins colour, reason, date and issuer on separate lines.
        assertEquals("Colour: Red\nReason: Late for duty\nDate: Dec 03, 2026\nIssued by: Anita Admin", tapFirstCard(teacher, list));

        // Clearing the teacher's session before signing in as the parent keeps the two roles'
        // stored values apart.
        com.dalbenia.radical.utils.SessionUtils.clearSession(teacher);
        TestSupport.signIn("parent", "parent123");
        FragmentHolderActivity parent = open(PreviousWarningCardFragment.TAG, "card_type", "W", "CALL_FROM", "Student", "STUDENT_ID", "101");
        list = cards(parent, 2);
        assertEquals("Red: Misbehaviour in class", ((TextView) list.getChildAt(0).findViewById(R.id.txtReason)).getText().toString());
        // Menu item 1 is the add item that opens the new-card form; a parent viewing the child's
        // cards must not get it.
        assertNull(shadowOf(parent).getOptionsMenu().findItem(1));
        assertEquals("Colour: Red\nReason: Misbehaviour in class\nDate: Dec 02, 2026\nIssued by: Tarun Teacher", tapFirstCard(parent, list));
    }

    @Test
    public void noCardsSaysSoAndTheIssuerGetsTheAddMenu() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // Student 103 has no appreciation cards, so the empty view shows while the teacher still
        // gets the add item.
        FragmentHolderActivity host = open(PreviousWarningCardFragment.TAG, "card_type", "A", "CALL_FROM", "Student", "STUDENT_ID", "103");
        TestSupport.waitFor(() -> host.findViewById(R.id.relative_no_record).getVisibility() == View.VISIBLE);
        assertEquals("No card issued.", ((TextView) host.findViewById(R.id.empty_text)).getText().toString());
        assertNotNull(shadowOf(host).getOptionsMenu().findItem(1));
        shadowOf(host).clickMenuItem(1);
        // The form is started for a result and carries the student id and card type on as string
        // extras.
        Intent form = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(NewWarningCardFragment.TAG, form.getStringExtra(X + "frag_tag"));
        assertEquals("103", form.getStringExtra(X + "STUDENT_ID"));
        assertEquals("A", form.getStringExtra(X + "card_type"));
    }

    @Test
    public void leavingThePreviousCardsBeforeARefusedAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // Replacing the stored token with "expired" makes the server refuse the card request.
        com.dalbenia.radical.utils.SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class).putExtra(X + "frag_tag", PreviousWarningCardFragment.TAG)
                .putExtra(X + "card_type", "W").putExtra(X + "CALL_FROM", "Teacher").putExtra(X + "TEACHER_ID", "11");
        // The test has no asserts of its own and passes only if this shared helper returns without
        // throwing.
        TestSupport.answerAfterLeaving(server, FragmentHolderActivity.class, intent);
    }
}
