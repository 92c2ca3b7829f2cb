/*
 * Exercises the leave screens against the stub SchoolServer through Robolectric. It covers the
 * pending summary for student and teacher leaves, its status filter, the approve or reject dialog,
 * and the list of a user's own or a student's applications. Tests sign in as different roles, wait
 * for a list to hold a row count, and read each row's name. They check both the screens and the
 * stored LeaveStatus, where 0 is pending, 1 approved and 2 rejected.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.LeaveModel;
import com.dalbenia.radical.dialog.LeavesApproveRejectDialog;
import com.dalbenia.radical.dialog.LeavesFilterDialog;
import com.dalbenia.radical.ui.LeaveApplicationsActivity;
import com.dalbenia.radical.ui.LeaveSummaryActivity;
import com.dalbenia.radical.ui.SubmitLeaveApplicationActivity;
import com.dalbenia.radical.utils.SessionUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class LeavesTest {
    /**
     * Prefix for each intent extra key, joined to names such as CALL_FROM.
     */
    private static final String EXTRA = "MountCarmelBalachaur.intent.extra.";

    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // Started before each test; its tables both supply the app's answers and hold what the
        // assertions read.
        server = SchoolServer.start();
    }

    /**
     * Opens the leave summary as the dashboard's Student Leaves / Teacher Leaves tiles do. Its view asks for the
     * list twice (through loadWeek, then itself), so the test waits out both answers before it taps on.
     */
    private LeaveSummaryActivity summary(String callFrom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveSummaryActivity.class)
                .putExtra(EXTRA + "CALL_FROM", callFrom);
        LeaveSummaryActivity activity = Robolectric.buildActivity(LeaveSummaryActivity.class, intent).setup().get();
        // A fixed half second of wall time rather than a row count: a count could already match
        // after the first answer while the second is still on its way.
        long settled = System.currentTimeMillis() + 500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        return activity;
    }

    private LeaveApplicationsActivity applications(Intent intent) {
        return Robolectric.buildActivity(LeaveApplicationsActivity.class, intent).setup().get();
    }

    /** Waits for the list to show the given number of rows and lays them out. */
    private static RecyclerView rows(AppCompatActivity activity, int id, int count) {
        // The view is looked up on each pass, since it may not exist on the first checks.
        TestSupport.waitFor(() -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        // A 4000-pixel height lays out every row of these short lists, so names() and getChildAt
        // see all of them.
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Reads the name from each laid-out row in display order, so it sees only the rows the list
     * has created.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.layoutName)).getText().toString());
        }
        return names;
    }

    private static <T extends Fragment> T shown(AppCompatActivity activity, Class<T> type) {
        // Called with a condition already met before the fragments are read; the first attached
        // fragment of the type is returned, otherwise the test fails with the type's name.
        TestSupport.waitFor(() -> true);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private JsonObject stored(String table, int id) {
        // Looks a leave up by its Id in the named table, StudentLeaves or TeacherLeaves.
        return SchoolServer.find(server.table(table), "Id", String.valueOf(id));
    }

    /**
     * The admin sees two pending rows in each summary, titled for student or teacher leaves, and
     * tapping a contact starts a dial intent with the number as tel: data.
     */
    @Test
    public void adminSeesPendingStudentAndTeacherLeaves() throws Exception {
        TestSupport.signIn("admin", "admin123");
        LeaveSummaryActivity students = summary("Student");
        RecyclerView pending = rows(students, R.id.recyclerLeaveSummary, 2);
        assertEquals(List.of("Karan Sharma", "Riya Sharma"), names(pending));
        assertEquals("Student Applied Leaves(Pending)", students.getSupportActionBar().getTitle().toString());
        // the contact dials as the app's other dialers take a number: colons dropped
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        pending.getChildAt(0).findViewById(R.id.layoutContact).performClick();
        assertEquals("tel:9811122233", shadowOf(students).getNextStartedActivity().getDataString());
        LeaveSummaryActivity teachers = summary("Teacher");
        assertEquals(List.of("Asha Academic", "Tarun Teacher"), names(rows(teachers, R.id.recyclerLeaveSummary, 2)));
        assertEquals("Teacher Applied Leaves(Pending)", teachers.getSupportActionBar().getTitle().toString());
    }

    /**
     * Signed in as teacher, the summary holds one row, so only the leave from that teacher's class
     * is listed.
     */
    @Test
    public void coordinatorSeesOnlyTheLeavesOfHisClasses() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        assertEquals(List.of("Riya Sharma"), names(rows(summary("Student"), R.id.recyclerLeaveSummary, 1)));
    }

    /**
     * Choosing Rejected in the filter dialog reloads the list with the one rejected leave and
     * renames the title. The row's status line joins the status and remarks, and a rejected row
     * has no Approve.
     */
    @Test
    public void filterShowsOnlyThatStatusAndNamesItInTheTitle() throws Exception {
        TestSupport.signIn("admin", "admin123");
        LeaveSummaryActivity activity = summary("Student");
        rows(activity, R.id.recyclerLeaveSummary, 2);
        activity.findViewById(R.id.fab).performClick();
        shown(activity, LeavesFilterDialog.class).getView().findViewById(R.id.txt_rejected).performClick();
        RecyclerView list = rows(activity, R.id.recyclerLeaveSummary, 1);
        assertEquals(List.of("Karan Sharma"), names(list));
        assertEquals("Rejected: Exams that week", ((TextView) list.getChildAt(0).findViewById(R.id.txtLeaveStatus)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.txtApprove).getVisibility());
        assertEquals("Student Applied Leaves(Rejected)", activity.getSupportActionBar().getTitle().toString());
    }

    /**
     * Row 1 opens the leave form, which shows each field on its own line with dates as
     * month/day/year; empty remarks leave nothing after the label.
     */
    @Test
    public void tappingATeachersLeaveShowsItsDetails() throws Exception {
        TestSupport.signIn("admin", "admin123");
        LeaveSummaryActivity activity = summary("Teacher");
        rows(activity, R.id.recyclerLeaveSummary, 2).getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Built from the recorded intent, since Robolectric does not launch it.
        SubmitLeaveApplicationActivity leave = Robolectric.buildActivity(SubmitLeaveApplicationActivity.class, next).setup().get();
        assertEquals("Name: Tarun Teacher\nFrom: 12/18/2026\nTo: 12/19/2026\nReason: Medical checkup\nStatus: Pending\nRemarks: \nContact: tarun@school.test",
                ((TextView) leave.findViewById(R.id.txtDetails)).getText().toString());
    }

    /**
     * The filter's hold option is hidden when the summary is for teachers.
     */
    @Test
    public void teachersFilterOffersNoHold() throws Exception {
        TestSupport.signIn("admin", "admin123");
        LeaveSummaryActivity activity = summary("Teacher");
        rows(activity, R.id.recyclerLeaveSummary, 2);
        activity.findViewById(R.id.fab).performClick();
        assertEquals(View.GONE, shown(activity, LeavesFilterDialog.class).getView().findViewById(R.id.txt_hold).getVisibility());
    }

    /** Taps Approve or Reject on the row of that name and sends the remarks. */
    private static LeavesApproveRejectDialog act(LeaveSummaryActivity activity, String name, int button, String remarks) {
        RecyclerView list = activity.findViewById(R.id.recyclerLeaveSummary);
        // The row is found by its position in names(); a name not shown gives -1, getChildAt
        // returns null, and the call fails.
        list.getChildAt(names(list).indexOf(name)).findViewById(button).performClick();
        LeavesApproveRejectDialog dialog = shown(activity, LeavesApproveRejectDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.edtRemarks)).setText(remarks);
        // Sends the remarks; callers wait for the list or toast themselves.
        dialog.getView().findViewById(R.id.txtApproveReject).performClick();
        return dialog;
    }

    /**
     * Approving one row with remarks stores status 1 and the remarks on student leave 1, and the
     * list reloads with only the other row.
     */
    @Test
    public void approvedStudentLeaveLeavesThePendingList() throws Exception {
        TestSupport.signIn("admin", "admin123");
        LeaveSummaryActivity activity = summary("Student");
        rows(activity, R.id.recyclerLeaveSummary, 2);
        act(activity, "Riya Sharma", R.id.txtApprove, "Get well soon");
        assertEquals(List.of("Karan Sharma"), names(rows(activity, R.id.recyclerLeaveSummary, 1)));
        assertEquals(1, stored("StudentLeaves", 1).get("LeaveStatus").getAsInt());
        assertEquals("Get well soon", stored("StudentLeaves", 1).get("Remarks").getAsString());
    }

    /**
     * The academic role rejects a teacher's leave: teacher leave 1 gets status 2 and drops out of
     * the pending list.
     */
    @Test
    public void rejectedTeacherLeaveLeavesThePendingList() throws Exception {
        TestSupport.signIn("academic", "academic123");
        LeaveSummaryActivity activity = summary("Teacher");
        rows(activity, R.id.recyclerLeaveSummary, 2);
        act(activity, "Tarun Teacher", R.id.txtReject, "Exams week");
        assertEquals(List.of("Asha Academic"), names(rows(activity, R.id.recyclerLeaveSummary, 1)));
        assertEquals(2, stored("TeacherLeaves", 1).get("LeaveStatus").getAsInt());
    }

    /**
     * No assertions: the test passes when none of these late answers throws after its screen is
     * gone.
     */
    @Test
    public void leavingTheSummaryBeforeTheAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("admin", "admin123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveSummaryActivity.class).putExtra(EXTRA + "CALL_FROM", "Student");
        ActivityController<LeaveSummaryActivity> students = Robolectric.buildActivity(LeaveSummaryActivity.class, intent).setup();
        rows(students.get(), R.id.recyclerLeaveSummary, 2);
        // an approval answered once the summary is left, then each summary's refused list
        TestSupport.answerAfter(server, () -> {
            act(students.get(), "Riya Sharma", R.id.txtApprove, "Get well soon");
            students.pause().stop().destroy();
        });
        // From here on, requests carry a token the server refuses.
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        for (String from : new String[] {"Student", "Teacher"}) {
            // Copies the intent, then overwrites CALL_FROM for each summary.
            Intent summary = new Intent(intent).putExtra(EXTRA + "CALL_FROM", from);
            TestSupport.answerAfterLeaving(server, LeaveSummaryActivity.class, summary);
        }
    }

    /**
     * Blank remarks are refused on the client: a toast asks for them, the dialog stays attached,
     * and teacher leave 1 keeps status 0.
     */
    @Test
    public void emptyRemarksSendNothing() throws Exception {
        TestSupport.signIn("admin", "admin123");
        LeaveSummaryActivity activity = summary("Teacher");
        rows(activity, R.id.recyclerLeaveSummary, 2);
        LeavesApproveRejectDialog dialog = act(activity, "Tarun Teacher", R.id.txtReject, "");
        TestSupport.waitFor(() -> true);
        assertEquals("Please enter remarks.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        assertEquals(0, stored("TeacherLeaves", 1).get("LeaveStatus").getAsInt());
    }

    /**
     * Both of a teacher's own applications carry the teacher's name, the first reads Approved with
     * its remarks, and no Approve action is shown.
     */
    @Test
    public void teacherSeesOwnApplicationsWithoutActions() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        LeaveApplicationsActivity activity = applications(new Intent(RuntimeEnvironment.getApplication(), LeaveApplicationsActivity.class));
        RecyclerView list = rows(activity, R.id.recyclerApplication, 2);
        assertEquals(List.of("Tarun Teacher", "Tarun Teacher"), names(list));
        assertEquals("Approved: Ok", ((TextView) list.getChildAt(0).findViewById(R.id.txtLeaveStatus)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.txtApprove).getVisibility());
    }

    /**
     * With STUDENT_ID 102 and CALL_FROM StudentLeaves, the list holds that student's two leaves.
     */
    @Test
    public void studentRowOpensThatStudentsLeaves() throws Exception {
        TestSupport.signIn("admin", "admin123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveApplicationsActivity.class)
                .putExtra(EXTRA + "STUDENT_ID", 102).putExtra(EXTRA + "CALL_FROM", "StudentLeaves");
        assertEquals(List.of("Karan Sharma", "Karan Sharma"), names(rows(applications(intent), R.id.recyclerApplication, 2)));
    }

    /**
     * A parent with no leaves sees the no-record view while the list is hidden.
     */
    @Test
    public void parentWithoutLeavesSeesTheNoRecordView() throws Exception {
        TestSupport.signIn("parent2", "parent123");
        LeaveApplicationsActivity activity = applications(new Intent(RuntimeEnvironment.getApplication(), LeaveApplicationsActivity.class));
        View noRecord = activity.findViewById(R.id.relative_no_record);
        TestSupport.waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerApplication).getVisibility());
    }

    /**
     * Tapping row 0 starts the leave form with the tapped LeaveModel as its diary_item extra; here
     * it is leave 3.
     */
    @Test
    public void tappingALeaveOpensItInTheLeaveForm() throws Exception {
        TestSupport.signIn("parent", "parent123");
        LeaveApplicationsActivity activity = applications(new Intent(RuntimeEnvironment.getApplication(), LeaveApplicationsActivity.class));
        rows(activity, R.id.recyclerApplication, 2).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitLeaveApplicationActivity.class.getName(), next.getComponent().getClassName());
        // The model travels serialized, so the test casts it back before reading its id and
        // reason.
        LeaveModel leave = (LeaveModel) next.getSerializableExtra(EXTRA + "diary_item");
        assertEquals(3, leave.getId());
        assertEquals("Wedding", leave.getReason());
    }
}
