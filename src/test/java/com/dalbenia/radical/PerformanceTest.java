/*
 * Exercises the performance screens against a SchoolServer started before each test, after signing
 * in under the role each case needs. The cases cover subject grids for a parent, an admin and a
 * teacher, a subject's tests table, a test's results, unfinalizing a test, the empty state,
 * leaving screens while the token is refused, and the grade picker's callback. open retargets an
 * intent at the screen class and runs it through setup; layout gives the window a fixed 1080 by
 * 1920 size so rows exist to read and click. subjects and table poll until the expected count is
 * reached, then tile and cell read text by row and view id. Server rows fetched with find are live
 * objects, so waits on them see the changes the app makes.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.GradeType;
import com.dalbenia.radical.dialog.GradeDialog;
import com.dalbenia.radical.ui.AddTestActivity;
import com.dalbenia.radical.ui.ParentPerformanceActivity;
import com.dalbenia.radical.ui.PerformanceActivity;
import com.dalbenia.radical.ui.PerformanceTabActivity;
import com.dalbenia.radical.ui.TestDetailActivity;
import com.dalbenia.radical.utils.SessionUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import stub.server.SchoolServer;

/** Tests and performance: subjects, a subject's tests, a test's results, unfinalizing, the grade picker. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {
    /**
     * Prefix for the app's intent extra keys; "extra_activity_from", "TestDate" and "AvgMarks" are
     * used without it.
     */
    private static final String X = "MountCarmelBalachaur.intent.extra.";
    /**
     * Application context, used to read the signed-in student's id from the session and to resolve
     * colors.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
    }

    /**
     * setClass points the intent at type, so intents captured from getNextStartedActivity and
     * freshly built ones open the same way; setup takes the screen through create, start, resume
     * and visible.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Exact specs give the whole decor view, action bar included, a phone-sized frame; without a
     * layout pass, table rows and recycler children have no bounds and a RecyclerView creates no
     * children.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Waits for the subjects grid and gives the tiles' names. */
    private static RecyclerView subjects(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        // The adapter may still be null when polling starts, hence the check before the count.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        layout(activity);
        return list;
    }

    /**
     * i is a child index among the laid-out tiles.
     */
    private static String tile(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.txtSubject)).getText().toString();
    }

    /** Waits until the screen's table holds the given number of rows (header included). */
    private static TableLayout table(Activity activity, int rows) {
        // The table is looked up and laid out again on each poll, since it may not be in place
        // when waiting starts; rows counts the header row too, so 2 means one data row.
        TestSupport.waitFor(() -> {
            layout(activity);
            TableLayout table = activity.findViewById(R.id.tableLayout1);
            return table != null && table.getChildCount() == rows;
        });
        return activity.findViewById(R.id.tableLayout1);
    }

    private static String cell(TableLayout table, int row, int id) {
        // The id is looked up inside the given row's own view, so cells that share an id across
        // rows are told apart.
        return ((TextView) table.getChildAt(row).findViewById(id)).getText().toString();
    }

    private Intent tapSubject(Activity activity, RecyclerView list, int i) {
        list.getChildAt(i).performClick();
        // The started intent is popped from the shadow, so each call reads the intent its own
        // click produced.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerformanceTabActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void parentSeesTheChildsSubjectsThenATestsMarksRankAndTotal() throws Exception {
        TestSupport.signIn("parent", "parent123");
        // The student id is read from the session after signIn and put as an int; the grid
        // forwards it to the tests screen as the String "101". The unprefixed
        // "extra_activity_from" value differs per case: ParentPerformance_1, TestAdmin or
        // teacherPerformance.
        Intent intent = new Intent()
                .putExtra(X + "STUDENT_ID", Integer.parseInt(SessionUtils.getStudentId(ctx)))
                .putExtra("extra_activity_from", "ParentPerformance_1");
        ParentPerformanceActivity activity = open(ParentPerformanceActivity.class, intent);
        RecyclerView list = subjects(activity, 3);
        assertEquals(Arrays.asList("Mathematics", "English", "Science"), Arrays.asList(tile(list, 0), tile(list, 1), tile(list, 2)));

        Intent next = tapSubject(activity, list, 0);
        assertEquals("201", next.getStringExtra(X + "SUBID"));
        assertEquals("101", next.getStringExtra(X + "STUDENT_ID"));
        PerformanceTabActivity tests = open(PerformanceTabActivity.class, next);
        // Header plus the single test; this student view heads the marks column "Marks Obt." and
        // hides text4.
        TableLayout table = table(tests, 2);
        assertEquals("Marks Obt.", cell(table, 0, R.id.text3));
        assertEquals("Jul 14, 2026", cell(table, 1, R.id.text1));
        // Test titles are shown in the table with a period after the name.
        assertEquals("Unit Test 1.", cell(table, 1, R.id.text2));
        assertEquals("35", cell(table, 1, R.id.text3));
        assertEquals(View.GONE, table.getChildAt(1).findViewById(R.id.text4).getVisibility());
        assertEquals("2", cell(table, 1, R.id.text5));
        assertEquals("50", cell(table, 1, R.id.text6));
        // The action bar shows the subject name of the tapped tile.
        assertEquals("Mathematics", tests.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void adminPicksAClassSubjectThenOpensItsTests() throws Exception {
        TestSupport.signIn("admin", "admin123");
        Intent intent = new Intent()
                .putExtra(X + "CLASS_ID", 1)
                .putExtra(X + "CLASS_NAME", "V-A")
                .putExtra("extra_activity_from", "TestAdmin");
        ParentPerformanceActivity activity = open(ParentPerformanceActivity.class, intent);
        // The title is asserted before waiting for the grid, so it comes from CLASS_NAME and not
        // from the load.
        assertEquals("V-A", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = subjects(activity, 3);

        PerformanceTabActivity tests = open(PerformanceTabActivity.class, tapSubject(activity, list, 0));
        // Header plus two tests; this class view heads the column "Avg.Marks Obt.".
        TableLayout table = table(tests, 3);
        assertEquals("Avg.Marks Obt.", cell(table, 0, R.id.text3));
        assertEquals("Unit Test 1.", cell(table, 1, R.id.text2));
        // The class row matches the two results listed later for test 301: (42 + 35) / 2 = 38.5 in
        // text3, 35 in text5, 42 in text6 and 50 in text4.
        assertEquals(Arrays.asList("38.5", "50", "35", "42"), Arrays.asList(cell(table, 1, R.id.text3),
                cell(table, 1, R.id.text4), cell(table, 1, R.id.text5), cell(table, 1, R.id.text6)));
        // the unfinalized test that is not public: a red dot before its title, yellow cells
        assertEquals("\u25cf Unit Test 2.", cell(table, 2, R.id.text2));
        // The cast holds only while the cell background is a plain color drawable.
        assertEquals(ctx.getColor(R.color.yellow), ((ColorDrawable) table.getChildAt(2).findViewById(R.id.text2).getBackground()).getColor());

        // Tapping the unfinalized row opens the edit screen for test 302, while tapping the
        // finalized row above it opens the results for test 301.
        table.getChildAt(2).performClick();
        Intent edit = shadowOf(tests).getNextStartedActivity();
        assertEquals(AddTestActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("302", edit.getStringExtra(X + "TEST_ID"));

        table.getChildAt(1).performClick();
        Intent detail = shadowOf(tests).getNextStartedActivity();
        assertEquals(TestDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("301", detail.getStringExtra(X + "TEST_ID"));
        // The results title is the test name without the period the table adds.
        TestDetailActivity results = open(TestDetailActivity.class, detail);
        assertEquals("Unit Test 1", results.getSupportActionBar().getTitle().toString());
        TableLayout students = table(results, 3);
        // The higher mark comes first: 42 with 1 in text5, then 35 with 2.
        assertEquals(Arrays.asList("Jul 14, 2026", "Neha Verma", "1", "42"), Arrays.asList(cell(students, 1, R.id.text1),
                cell(students, 1, R.id.text2), cell(students, 1, R.id.text5), cell(students, 1, R.id.text4)));
        assertEquals(Arrays.asList("Riya Sharma", "2", "35"), Arrays.asList(cell(students, 2, R.id.text2),
                cell(students, 2, R.id.text5), cell(students, 2, R.id.text4)));
    }

    @Test
    public void aTestAddedFromAWardsTestsReloadsTheWardsTests() throws Exception {
        // A teacher reaching the tests with a STUDENT_ID gets the single-student table.
        TestSupport.signIn("teacher", "teacher123");
        Intent intent = new Intent()
                .putExtra(X + "SUBJECT", "Mathematics")
                .putExtra(X + "SUBID", "201")
                .putExtra(X + "CLASS_ID", "1")
                .putExtra(X + "STUDENT_ID", "101")
                .putExtra("extra_activity_from", "ParentPerformance_1");
        PerformanceTabActivity tests = open(PerformanceTabActivity.class, intent);
        table(tests, 2);
        // clickMenuItem takes a menu item id, 1 here, and returns whether it was handled; the
        // started screen's result is then faked as RESULT_OK, which must reload the table.
        assertTrue(shadowOf(tests).clickMenuItem(1));
        shadowOf(tests).receiveResult(shadowOf(tests).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The reload counts as done once the latest dialog stops showing; the table must again
        // show the ward's header and mark, not class averages.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TableLayout table = table(tests, 2);
        assertEquals("Marks Obt.", cell(table, 0, R.id.text3));
        assertEquals("35", cell(table, 1, R.id.text3));
    }

    @Test
    public void teacherSeesOnlyTheSubjectsTheyTeachInTheClass() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        Intent intent = new Intent()
                .putExtra(X + "CLASS_ID", 1)
                .putExtra(X + "CLASS_NAME", "V-A")
                .putExtra("extra_activity_from", "teacherPerformance");
        // Only two of the class's three subjects are expected for this teacher.
        RecyclerView list = subjects(open(ParentPerformanceActivity.class, intent), 2);
        assertEquals(Arrays.asList("Mathematics", "English"), Arrays.asList(tile(list, 0), tile(list, 1)));
    }

    @Test
    public void aSubjectWithNoTestsShowsTestDetailsNotFound() throws Exception {
        TestSupport.signIn("admin", "admin123");
        Intent intent = new Intent()
                .putExtra(X + "SUBJECT", "Science")
                .putExtra(X + "CLASS_ID", "1")
                .putExtra(X + "SUBID", "203")
                .putExtra("extra_activity_from", "TestAdmin")
                .putExtra(X + "STUDENT_ID", "0");
        PerformanceTabActivity tests = open(PerformanceTabActivity.class, intent);
        // The empty panel can appear only after the request returns, so its visibility is polled
        // with a layout on each try.
        TestSupport.waitFor(() -> {
            layout(tests);
            View none = tests.findViewById(R.id.relative_no_record);
            return none != null && none.getVisibility() == View.VISIBLE;
        });
        assertEquals("Test details not found.", ((TextView) tests.findViewById(R.id.empty_text)).getText().toString());
        // No header row is added when there are no tests.
        assertEquals(0, ((TableLayout) tests.findViewById(R.id.tableLayout1)).getChildCount());
    }

    @Test
    public void academicStaffGetTheClassTableForAClassSubject() throws Exception {
        TestSupport.signIn("academic", "academic123");
        Intent intent = new Intent()
                .putExtra(X + "SUBJECT", "English")
                .putExtra(X + "CLASS_ID", "1")
                .putExtra(X + "SUBID", "202")
                .putExtra("extra_activity_from", "TestAdmin")
                .putExtra(X + "STUDENT_ID", "0");
        TableLayout table = table(open(PerformanceTabActivity.class, intent), 2);
        // 17.75 is the mean of 17.5 and 18, the values in text5 and text6, with 20 in text4.
        assertEquals(Arrays.asList("Spelling Test.", "17.75", "20", "17.5", "18"), Arrays.asList(cell(table, 1, R.id.text2),
                cell(table, 1, R.id.text3), cell(table, 1, R.id.text4), cell(table, 1, R.id.text5), cell(table, 1, R.id.text6)));
    }

    @Test
    public void unfinalizingATestFromItsResultsAfterTheConfirm() throws Exception {
        TestSupport.signIn("admin", "admin123");
        Intent intent = new Intent()
                .putExtra(X + "TEST_ID", "301")
                .putExtra("TestDate", "Jul 14, 2026")
                .putExtra("AvgMarks", "38.5");
        // The controller is kept so the screen can be taken down after the server row has changed.
        ActivityController<TestDetailActivity> screen = Robolectric.buildActivity(TestDetailActivity.class, intent.setClass(ctx, TestDetailActivity.class)).setup();
        TestDetailActivity results = screen.get();
        table(results, 3);
        JsonObject test = SchoolServer.find(server.table("Tests"), "TestID", "301");
        // The live server row starts finalized, so the later wait shows that the change came from
        // this screen.
        assertEquals(true, test.get("IsFinalize").getAsBoolean());

        // Menu item id 4 must be handled and raise a confirmation dialog; the server row stays
        // finalized until the positive button is clicked.
        assertEquals(true, shadowOf(results).clickMenuItem(4));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to unfinalize this test ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> !test.get("IsFinalize").getAsBoolean());
        screen.pause().stop().destroy();
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void parentOpensResultsFromTheDashboard() throws Exception {
        // A second parent account; its student id comes from the session after signIn.
        TestSupport.signIn("parent2", "parent123");
        Intent intent = new Intent()
                .putExtra(X + "STUDENT_ID", Integer.parseInt(SessionUtils.getStudentId(ctx)))
                .putExtra("extra_activity_from", "ParentPerformance_1");
        PerformanceActivity activity = open(PerformanceActivity.class, intent);
        // This screen is titled "Results" and shows the same subject grid, where tile 1 forwards
        // English, id 202.
        assertEquals("Results", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = subjects(activity, 3);
        Intent next = tapSubject(activity, list, 1);
        assertEquals("English", next.getStringExtra(X + "SUBJECT"));
        assertEquals("202", next.getStringExtra(X + "SUBID"));
    }

    @Test
    public void leavingSubjectsOrResultsBeforeARefusedAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("admin", "admin123");
        Intent results = new Intent(ctx, TestDetailActivity.class).putExtra(X + "TEST_ID", "301").putExtra("TestDate", "Jul 14, 2026");
        ActivityController<TestDetailActivity> shown = Robolectric.buildActivity(TestDetailActivity.class, results).setup();
        table(shown.get(), 3);
        // The token is replaced only after the results have loaded, so only the requests made
        // afterwards carry it.
        SessionUtils.setToken(ctx, "expired");
        // The block confirms an unfinalize and destroys the screen while the token is refused; the
        // calls that follow repeat this for opening the results and both subject-grid modes.
        TestSupport.answerAfter(server, () -> {
            shadowOf(shown.get()).clickMenuItem(4);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.waitFor(() -> true);
            shown.pause().stop().destroy();
        });
        TestSupport.answerAfterLeaving(server, TestDetailActivity.class, results);
        Intent classSubjects = new Intent(ctx, ParentPerformanceActivity.class).putExtra(X + "CLASS_ID", 1).putExtra("extra_activity_from", "TestAdmin");
        TestSupport.answerAfterLeaving(server, ParentPerformanceActivity.class, classSubjects);
        // The expired token is set again after signing in as the parent; this intent carries no
        // STUDENT_ID extra.
        TestSupport.signIn("parent", "parent123");
        SessionUtils.setToken(ctx, "expired");
        Intent child = new Intent(ctx, ParentPerformanceActivity.class).putExtra("extra_activity_from", "ParentPerformance_1");
        TestSupport.answerAfterLeaving(server, ParentPerformanceActivity.class, child);
    }

    @Test
    public void gradeDialogHandsThePickedGradeToItsListener() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Two grades with ids 1 and 2; clicking the second row must hand back 2 and "B".
        ArrayList<GradeType> grades = new ArrayList<>(Arrays.asList(new GradeType(1, "A"), new GradeType(2, "B")));
        // A lambda can only capture effectively final variables, so the picked values are written
        // into an array.
        Object[] picked = new Object[2];
        GradeDialog dialog = new GradeDialog(host, "Grade", grades, (id, name, grade) -> {
            picked[0] = id;
            picked[1] = name;
        });
        dialog.show(host.getSupportFragmentManager(), "grade");
        // Running the main looper lets the fragment transaction commit and the dialog's views be
        // created.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = dialog.getDialog().getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        assertEquals("Grade", ((TextView) root.findViewById(R.id.txt_title)).getText().toString());
        // An unspecified measure and a 1000 by 1000 layout make the rows exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Arrays.asList on an Object[] lists its elements, so id is compared as the boxed Integer
        // 2.
        assertEquals(Arrays.asList(2, "B"), Arrays.asList(picked));
        // Passes if the dialog was dismissed, whether or not the fragment still holds a Dialog.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }
}
