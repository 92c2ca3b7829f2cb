/*
 * Robolectric tests of AttendanceReportFragment, the month calendar of one student's attendance,
 * run against a fresh SchoolServer for each test. startServer empties four attendance-related
 * server tables, then gives student 101 an absent 8th, a present 9th and a holiday on the 10th of
 * the current month. Each test signs in through TestSupport, hosts the fragment with open or
 * attach, and reads cells through cell and mark. Both helpers look a day up by its ISO string in
 * the static CalendarAdapter.days, so they see whatever month the adapter last built.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.radical.Fragment.AttendanceReportFragment;
import com.dalbenia.radical.adapter.CalendarAdapter;
import com.dalbenia.radical.db.AttendanceContract;
import com.dalbenia.radical.db.StudentContract;
import com.dalbenia.radical.ui.FragmentHolderActivity;
import com.dalbenia.radical.ui.widget.AddActionDialog;
import com.dalbenia.radical.utils.SessionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import stub.server.SchoolServer;

/** AttendanceReportFragment in a plain host, with the arguments FragmentHolderActivity gives it. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceReportFragmentTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Read once per test instance, so every day(n) and month header within one test refers to the
     * same month.
     */
    private final LocalDate today = LocalDate.now();
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
        // Rows are removed from the JsonArray that server.table returns rather than replacing it,
        // so rows added later go into that same array and only this test's rows remain.
        for (String table : new String[]{"Attendance", "Holidays", "TimeTable", "SubjectAttendance"}) {
            JsonArray rows = server.table(table);
            while (rows.size() > 0) rows.remove(0);
        }
        // days 8, 9 and 10 of this month: absent, present, a holiday
        addDay(8, "A", "2000-01-01 00:00:00");
        addDay(9, "P", "2000-01-01 00:00:00");
        JsonObject holiday = new JsonObject();
        holiday.addProperty("HolidayId", 7);
        holiday.addProperty("Title", "Founders Day");
        // HolidayDate uses the English short month, a two-digit day, the year and a fixed 12:00AM,
        // a different form from the MM/dd/yyyy dates of the attendance rows.
        holiday.addProperty("HolidayDate", day(10).format(DateTimeFormatter.ofPattern("MMM dd yyyy", Locale.ENGLISH)) + " 12:00AM");
        // Gson stores a null element as JSON null, so HolidayTill is present with a null value.
        holiday.add("HolidayTill", null);
        holiday.addProperty("Active", true);
        holiday.addProperty("Updated", "2000-01-01 00:00:00");
        server.table("Holidays").add(holiday);
    }

    /**
     * Only the day of month changes; days 8 to 10 exist in every month, so the days used here
     * never throw.
     */
    private LocalDate day(int dayOfMonth) {
        return today.withDayOfMonth(dayOfMonth);
    }

    /**
     * Each call appends a server Attendance row for student 101 dated MM/dd/yyyy; the updated
     * stamp is what the later-sync test raises to mark a row as changed.
     */
    private void addDay(int dayOfMonth, String status, String updated) {
        JsonObject row = new JsonObject();
        row.addProperty("StudentId", 101);
        row.addProperty("Date", day(dayOfMonth).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        row.addProperty("Status", status);
        row.addProperty("Updated", updated);
        server.table("Attendance").add(row);
    }

    /**
     * Argument and extra keys are this prefix plus a name, such as STUDENT_ID or frag_tag; the
     * extra_activity_from key has no prefix.
     */
    private static final String EXTRA = "MountCarmelBalachaur.intent.extra.";

    /**
     * open is attach plus the condition, handed to TestSupport.waitFor, that the calendar grid has
     * an adapter, so cell assertions run on a built month.
     */
    private AppCompatActivity open(String from) {
        AppCompatActivity host = attach(from);
        GridView grid = host.findViewById(R.id.gv_calendar);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        return host;
    }

    private AppCompatActivity attach(String from) {
        // The fragment is hosted in a bare AppCompatActivity and given student 101 and the name of
        // the screen it came from, which the tests vary between Admin Student List and
        // studentReport.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so the AppCompat theme is in place when the activity
        // creates its views.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        Bundle args = new Bundle();
        args.putInt(EXTRA + "STUDENT_ID", 101);
        args.putString("extra_activity_from", from);
        AttendanceReportFragment fragment = new AttendanceReportFragment();
        fragment.setArguments(args);
        // commitNow runs the add at once, so the fragment's view is in the activity when attach
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "report").commitNow();
        return host;
    }

    private View cell(AppCompatActivity host, int dayOfMonth) {
        GridView grid = host.findViewById(R.id.gv_calendar);
        // The adapter builds a fresh cell view for the day's position instead of reading a
        // laid-out child of the grid.
        int position = CalendarAdapter.days.indexOf(day(dayOfMonth).toString());
        return grid.getAdapter().getView(position, null, grid);
    }

    private int mark(AppCompatActivity host, int dayOfMonth) {
        View cell = cell(host, dayOfMonth);
        // The shadow gives the drawable resource the background was created from; a cell without a
        // background counts as 0, which is how an unmarked day is asserted.
        return cell.getBackground() == null ? 0 : shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    /** A parent's report, the school's session running from last month's 1st to next month's 1st. */
    private AppCompatActivity openParentsReportInASessionAroundThisMonth() throws Exception {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // For a today in month M the session reads the 1st of M-1, a dash, then the 1st of M+1,
        // each as dd/MM/yyyy; minusMonths and plusMonths carry the year over in January and
        // December. It is written before signIn, so the parent's bounds come from this edited row.
        server.table("Schools").get(0).getAsJsonObject().addProperty("CurrentSession",
                today.minusMonths(1).withDayOfMonth(1).format(f) + "-" + today.plusMonths(1).withDayOfMonth(1).format(f));
        TestSupport.signIn("parent", "parent123");
        return open("studentReport");
    }

    private String header(AppCompatActivity host) {
        return ((TextView) host.findViewById(R.id.tv_month)).getText().toString();
    }

    private void click(AppCompatActivity host, int id) {
        host.findViewById(id).performClick();
        // Idling the main looper lets work posted by the click run before the header or the arrows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String month(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH));
    }

    @Test
    public void monthShowsStoredDaysAndArrowsStopAtTheSessionEnds() throws Exception {
        TestSupport.signIn("admin", "admin123");
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // The admin's bounds come from a student row in the local provider, carrying the signed-in
        // dbCon and the same one-month-either-side session as the parent's helper.
        ContentValues student = new ContentValues();
        student.put("dbCon", SessionUtils.getDbCon(ctx));
        student.put("student_id", "101");
        student.put("CurrentSession", today.minusMonths(1).withDayOfMonth(1).format(f) + "-"
                + today.plusMonths(1).withDayOfMonth(1).format(f));
        ctx.getContentResolver().insert(StudentContract.CONTENT_URI, student);
        AppCompatActivity host = open("Admin Student List");

        // Day 8 absent, 9 present, 10 the holiday; day 11 has no row, so its cell has no
        // background.
        assertEquals(R.drawable.absent_info, mark(host, 8));
        assertEquals(R.drawable.present_info, mark(host, 9));
        assertEquals(R.drawable.holiday_info, mark(host, 10));
        assertEquals(0, mark(host, 11));
        assertEquals(month(today), header(host));
        // In the current month each bound is a month away, so the back arrow still shows.
        assertEquals(View.VISIBLE, host.findViewById(R.id.ib_prev).getVisibility());

        // One step back reaches the session's first month and hides the back arrow; two steps
        // forward then reach its last month, hiding the forward arrow and showing the back one
        // again.
        click(host, R.id.ib_prev);
        assertEquals(month(today.minusMonths(1)), header(host));
        assertEquals(View.INVISIBLE, host.findViewById(R.id.ib_prev).getVisibility());
        click(host, R.id.Ib_next);
        click(host, R.id.Ib_next);
        assertEquals(month(today.plusMonths(1)), header(host));
        assertEquals(View.INVISIBLE, host.findViewById(R.id.Ib_next).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.ib_prev).getVisibility());

        // the info item shows the legend of the three marks
        host.getSupportFragmentManager().findFragmentByTag("report").onOptionsItemSelected(new RoboMenuItem(1));
        // Menu item 1 is passed straight to the fragment's onOptionsItemSelected; after idling,
        // the legend is found under the empty tag and its root holds one child per mark.
        shadowOf(Looper.getMainLooper()).idle();
        AddActionDialog legend = (AddActionDialog) host.getSupportFragmentManager().findFragmentByTag("");
        assertEquals(3, ((android.view.ViewGroup) legend.getView()).getChildCount());
        host.recreate(); // as a rotation does while the legend shows
        // There is no assertion after this: the test passes if recreating the activity with the
        // legend shown throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aParentsArrowsStopAtTheChildsSessionFromSignIn() throws Exception {
        // Here the bounds come only from the Schools row edited before sign-in; no local student
        // row is stored.
        AppCompatActivity host = openParentsReportInASessionAroundThisMonth();
        click(host, R.id.ib_prev);
        assertEquals(month(today.minusMonths(1)), header(host));
        assertEquals(View.INVISIBLE, host.findViewById(R.id.ib_prev).getVisibility());
    }

    /**
     * One TimeTable period per subject is added for class 1 on day 8's weekday, named in full
     * English, with a single SubjectAttendance mark, Maths absent for student 101, so any other
     * subject has no mark.
     */
    private void timetableOfDay8(String... subjects) {
        for (String subject : subjects) {
            JsonObject period = new JsonObject();
            period.addProperty("ClassId", 1);
            period.addProperty("Day", day(8).getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH));
            period.addProperty("SubjectName", subject);
            period.addProperty("TeacherId", 11);
            server.table("TimeTable").add(period);
        }
        JsonObject mark = new JsonObject();
        mark.addProperty("StudentId", 101);
        mark.addProperty("Date", day(8).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        mark.addProperty("SubjectName", "Maths");
        mark.addProperty("Status", "Absent");
        server.table("SubjectAttendance").add(mark);
    }

    /**
     * Clicks the day's cell at its own grid position and returns the dialog that satisfies the
     * wait below.
     */
    private AlertDialog tapDay(AppCompatActivity host, int dayOfMonth) {
        GridView grid = host.findViewById(R.id.gv_calendar);
        int position = CalendarAdapter.days.indexOf(day(dayOfMonth).toString());
        grid.performItemClick(cell(host, dayOfMonth), position, position);
        // the day's dialog, not a loading dialog (the sign-in's or the day's call's)
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void tappingAnAbsentDayShowsTheSubjectsOfThatDay() throws Exception {
        TestSupport.signIn("admin", "admin123");
        timetableOfDay8("Maths", "English");
        AppCompatActivity host = open("Admin Student List");
        AlertDialog dialog = tapDay(host, 8);
        // The admin sees a title in MMM dd, yyyy form and one item per period, subject then
        // status; English has no mark, so it reads NotMarked.
        assertEquals(day(8).format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH)), shadowOf(dialog).getTitle().toString());
        assertArrayEquals(new CharSequence[]{"Maths: Absent", "English: NotMarked"}, shadowOf(dialog).getItems());
    }

    @Test
    public void parentSeesOnlyTheMarkedSubjectAsTheDaysStatus() throws Exception {
        TestSupport.signIn("parent", "parent123");
        timetableOfDay8("Maths", "English");
        AppCompatActivity host = open("studentReport");
        AlertDialog dialog = tapDay(host, 8);
        // The parent gets a message rather than a list: only the marked subject's status, without
        // its name.
        assertEquals("Absent", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void leavingTheReportBeforeARefusedAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("admin", "admin123");
        timetableOfDay8("Maths");
        // The report runs in FragmentHolderActivity itself, chosen by the AttendanceReport tag, so
        // the whole activity can be destroyed.
        Intent intent = new Intent(ctx, FragmentHolderActivity.class).putExtra(EXTRA + "frag_tag", "AttendanceReport")
                .putExtra(EXTRA + "STUDENT_ID", 101).putExtra("extra_activity_from", "Admin Student List");
        ActivityController<FragmentHolderActivity> report = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup();
        GridView grid = report.get().findViewById(R.id.gv_calendar);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        // Replacing the token once the month is shown makes the later calls refused, as the test
        // name has it.
        SessionUtils.setToken(ctx, "expired");
        // an absent day's subjects, then the month's attendance: each answered once its report is left
        TestSupport.answerAfter(server, () -> {
            // Tapping day 8 starts the day's subject call; the activity is then paused, stopped
            // and destroyed inside the same block.
            int position = CalendarAdapter.days.indexOf(day(8).toString());
            grid.performItemClick(cell(report.get(), 8), position, position);
            report.pause().stop().destroy();
        });
        // A fresh report built from the same intent is left before its month's attendance answer;
        // the test passes only if neither late refusal throws.
        TestSupport.answerAfterLeaving(server, FragmentHolderActivity.class, intent);
    }

    @Test
    public void leavingTheReportWhileItsDaysAreStoredKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("admin", "admin123");
        PausedExecutorService store = new PausedExecutorService();
        // AsyncTasks go to a paused executor, so storing the fetched days queues instead of
        // running.
        ShadowPausedAsyncTask.overrideExecutor(store);
        Intent intent = new Intent(ctx, FragmentHolderActivity.class).putExtra(EXTRA + "frag_tag", "AttendanceReport")
                .putExtra(EXTRA + "STUDENT_ID", 101).putExtra("extra_activity_from", "Admin Student List");
        ActivityController<FragmentHolderActivity> report = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup();
        // The report is destroyed only once a task is queued; runAll then runs that work against a
        // destroyed report, and idling delivers its main-thread results.
        TestSupport.waitFor(store::hasQueuedTasks);
        report.pause().stop().destroy();
        store.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingAHolidayShowsItsTitle() throws Exception {
        TestSupport.signIn("admin", "admin123");
        AppCompatActivity host = open("Admin Student List");
        GridView grid = host.findViewById(R.id.gv_calendar);
        int position = CalendarAdapter.days.indexOf(day(10).toString());
        grid.performItemClick(cell(host, 10), position, position);
        assertEquals("Founders Day", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLaterSyncFetchesOnlyChangesAndAppliesThem() throws Exception {
        TestSupport.signIn("admin", "admin123");
        // The first open stores the server's rows locally; the edits below happen only on the
        // server, ahead of a second open.
        open("Admin Student List");
        String later = "2999-01-01 00:00:00";
        // Day 9 gets a second, absent row and the holiday turns inactive, both with a stamp far
        // after the first sync.
        addDay(9, "A", later);
        JsonObject holiday = server.table("Holidays").get(0).getAsJsonObject();
        holiday.addProperty("Active", false);
        holiday.addProperty("Updated", later);
        server.table("Attendance").get(0).getAsJsonObject().addProperty("Status", "P"); // not re-marked: not sent again

        AppCompatActivity host = open("Admin Student List");
        // Day 8 stays absent because its status change kept the old stamp; day 9 turns absent and
        // day 10 loses its holiday mark.
        assertEquals(R.drawable.absent_info, mark(host, 8));
        assertEquals(R.drawable.absent_info, mark(host, 9));
        assertEquals(0, mark(host, 10));
        // Two local rows remain, day 8 and one for day 9, so the newer day-9 row replaced the
        // stored one rather than adding a third.
        try (Cursor rows = ctx.getContentResolver().query(AttendanceContract.CONTENT_URI, null, "student_id =?", new String[]{"101"}, null)) {
            assertEquals(2, rows.getCount());
        }
    }

    @Test
    public void withoutNetworkTheAdminSeesTheMessage() throws Exception {
        TestSupport.signIn("admin", "admin123");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the fragment is attached without the adapter wait that open adds.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppCompatActivity host = attach("Admin Student List");
        assertEquals(ctx.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        click(host, R.id.Ib_next);
        // The 15th is checked because every month has one and it never falls among the padding
        // days of a neighbouring month, so its presence shows the next month was built offline.
        assertTrue(CalendarAdapter.days.contains(today.plusMonths(1).withDayOfMonth(15).toString()));
    }

    @Test
    public void tappingADayOfTheNeighbouringMonthTurnsToThatMonth() throws Exception {
        AppCompatActivity host = openParentsReportInASessionAroundThisMonth();
        GridView grid = host.findViewById(R.id.gv_calendar);
        // the first cell is of the month before unless the month starts on a Sunday; then the last is of the month after
        int position = today.withDayOfMonth(1).getDayOfWeek() == java.time.DayOfWeek.SUNDAY ? CalendarAdapter.days.size() - 1 : 0;
        // The tapped cell's own date is read before the click, so the header must name its month
        // afterwards.
        LocalDate tapped = LocalDate.parse(CalendarAdapter.days.get(position));
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(month(tapped), header(host));
    }
}
