/*
 * Drives the homework and work screens through Robolectric against the stub SchoolServer. Each
 * test signs in as a teacher, parent or admin, then checks what the screens show and what the
 * server's tables hold afterwards. Helpers open the teacher's work tabs, wait for a list to reach
 * a row count and lay it out, tap a row into the details screen it starts, and feed the form
 * picker results. Several tests set an expired token and leave a screen before its refused answer
 * arrives; they have no assertions and pass when nothing throws.
 */
package com.dalbenia.radical;

import static com.dalbenia.radical.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.radical.Fragment.NewHomeworkFragment;
import com.dalbenia.radical.dialog.SubjectListDialog;
import com.dalbenia.radical.ui.ApproveWorkTabActivity;
import com.dalbenia.radical.ui.HomeworkTabActivity;
import com.dalbenia.radical.ui.ParentHomeworkNoticeActivity;
import com.dalbenia.radical.ui.ViewDetailsActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.dalbenia.radical.utils.SessionUtils;

import stub.server.SchoolServer;

/** Homework and work: the teacher's form and previous works, a parent's due works, approval, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    /**
     * Prefix of every intent extra key the screens read; each extra here is this joined to a name
     * such as TEACHER_ID.
     */
    private static final String X = "MountCarmelBalachaur.intent.extra.";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Set again before each test; tests read the rows the app's requests change, and edit tables
     * directly to shape the answers.
     */
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
    }

    /** As TimeTableActivity opens the teacher's work screen for a class. */
    private HomeworkTabActivity openWork() {
        // The extras name teacher 11 and class V-A with teacher class id 201; setup() then takes
        // the activity through create, start and resume, so its fragments and tabs exist.
        Intent intent = new Intent(ctx, HomeworkTabActivity.class).putExtra(X + "TEACHER_ID", "11")
                .putExtra(X + "CLASS_NAME", "V-A").putExtra(X + "TEACHER_CLASS_ID", 201).putExtra(X + "DATE", true);
        return Robolectric.buildActivity(HomeworkTabActivity.class, intent).setup().get();
    }

    /**
     * Returns the list once it exists, has an adapter and holds exactly count items; the view is
     * looked up on each pass because a tab's fragment may create it later.
     */
    private static RecyclerView list(Activity activity, int id, int count) {
        waitFor(() -> activity.findViewById(id) != null && ((RecyclerView) activity.findViewById(id)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount() == count);
        RecyclerView list = activity.findViewById(id);
        // Measuring and laying out into a 1000 by 2000 area makes the RecyclerView create its row
        // views; without this, getChildAt returns null in the callers.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Taps a row and starts the screen it asked for, as the system would. */
    private static ActivityController<ViewDetailsActivity> tap(Activity activity, RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        // Robolectric records the started intent instead of launching it, so the test reads it
        // back and builds ViewDetailsActivity from it; a tap that started nothing leaves this
        // intent null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ViewDetailsActivity.class, next).setup();
    }

    private JsonObject work(int id) {
        // Looks a work up by WorkId in the server's table; a deleted work gives null, which the
        // delete test asserts.
        return SchoolServer.find(server.table("Works"), "WorkId", String.valueOf(id));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void save(Activity activity) {
        activity.findViewById(R.id.btnSave).performClick();
        // Idles the main looper so the click's posted work, such as validation toasts, runs before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the form the image picker's answer: three-byte files of these names. */
    private void pickImages(NewHomeworkFragment form, String... names) throws Exception {
        ArrayList<Image> images = new ArrayList<>();
        for (String name : names) {
            // Files go in the app's cache directory; their three bytes are what the upload test
            // later finds on the server.
            File file = new File(ctx.getCacheDir(), name);
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            images.add(new Image(file.getPath()));
        }
        // Calls onActivityResult with request code 222 and an images extra, as the picker would
        // answer, without showing the picker screen.
        form.onActivityResult(222, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
    }

    @Test
    public void teacherSavesHomeworkWithTwoImages() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        HomeworkTabActivity activity = openWork();
        NewHomeworkFragment form = (NewHomeworkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
        pickImages(form, "page1.png", "page2.png");
        type(activity, R.id.edtContent, "Learn the table of 7.");
        save(activity);
        // The save is answered asynchronously, so the test waits for the success toast before
        // reading the table.
        waitFor(() -> "Work added successfully.".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray works = server.table("Works");
        // The new work is the last row of Works.
        JsonObject added = works.get(works.size() - 1).getAsJsonObject();
        assertEquals("Learn the table of 7.", added.get("Description").getAsString());
        assertEquals("Homework", added.get("WorkType").getAsString());
        assertEquals(0, added.get("ApprovalStatus").getAsInt());
        JsonArray files = added.getAsJsonArray("WorkImages");
        assertEquals(2, files.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("image", files.get(i).getAsJsonObject().get("TypeOfFile").getAsString());
            // Each stored file, looked up under files/ plus its FilePath, holds the three bytes
            // that pickImages wrote.
            assertEquals(3, server.file("files/" + files.get(i).getAsJsonObject().get("FilePath").getAsString()).length);
        }
        // A successful save closes the form.
        assertTrue(activity.isFinishing());
    }

    /**
     * Empties the timetable so the first save is refused with Class not found, then restores it
     * and saves again. The second work must carry one image, not the image sent by both attempts.
     */
    @Test
    public void savingAgainAfterARefusedPostSendsEachImageOnce() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        HomeworkTabActivity activity = openWork();
        NewHomeworkFragment form = (NewHomeworkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
        pickImages(form, "page1.png");
        type(activity, R.id.edtContent, "Learn the table of 8.");
        JsonArray periods = server.table("TimeTable");
        // Keeps a deep copy because the removal below clears the very array the server answers
        // from.
        JsonArray kept = periods.deepCopy();
        while (periods.size() > 0) periods.remove(0);
        save(activity);
        waitFor(() -> "Class not found.".equals(ShadowToast.getTextOfLatestToast()));
        // Puts the same rows back so the second save finds the class.
        periods.addAll(kept);
        save(activity);
        waitFor(() -> "Work added successfully.".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray works = server.table("Works");
        assertEquals(1, works.get(works.size() - 1).getAsJsonObject().getAsJsonArray("WorkImages").size());
    }

    @Test
    public void leavingTheFormBeforeTheAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // Replaces the signed-in token with one the server refuses.
        SessionUtils.setToken(ctx, "expired");
        // a homework's and a test's refused post, then an image upload (open to all): each answered once the form is left
        for (int kind = 0; kind < 3; kind++) {
            Intent intent = new Intent(ctx, HomeworkTabActivity.class).putExtra(X + "TEACHER_ID", "11")
                    .putExtra(X + "CLASS_NAME", "V-A").putExtra(X + "TEACHER_CLASS_ID", 201).putExtra(X + "DATE", true);
            ActivityController<HomeworkTabActivity> work = Robolectric.buildActivity(HomeworkTabActivity.class, intent).setup();
            // Kind 1 ticks the test box, so the post is a test rather than a homework; kind 2 adds
            // an image, so an upload is sent.
            if (kind == 1) work.get().findViewById(R.id.chkTest).performClick();
            if (kind == 2) pickImages((NewHomeworkFragment) work.get().getSupportFragmentManager().findFragmentById(R.id.pagerNew), "page1.png");
            type(work.get(), R.id.edtContent, "Learn the table of 9.");
            TestSupport.answerAfter(server, () -> {
                save(work.get());
                // Destroying the activity right after the save means the answer arrives once it is
                // gone; the test has no assertion and passes if that answer throws nothing.
                work.pause().stop().destroy();
            });
        }
    }

    /**
     * Picks a PDF through request code 234 and then two images, so the preview strip holds the PDF
     * at index 0 and the images at 1 and 2 in pick order. Removing index 2 must drop page2.png
     * from the preview's image list and keep page1.png.
     */
    @Test
    public void removingAnImageAddedAfterAPdfDropsThatImageFromThePreview() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        HomeworkTabActivity activity = openWork();
        NewHomeworkFragment form = (NewHomeworkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
        File pdf = new File(ctx.getCacheDir(), "sheet.pdf");
        Files.write(pdf.toPath(), new byte[]{1});
        ArrayList<Uri> docs = new ArrayList<>();
        docs.add(Uri.fromFile(pdf));
        form.onActivityResult(234, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_DOCS", docs));
        pickImages(form, "page1.png", "page2.png");
        ((LinearLayout) activity.findViewById(R.id.linearImage)).getChildAt(2).findViewById(R.id.btnCross).performClick();
        // Confirms the removal in the alert dialog; the idle lets the strip and the form's list
        // update before the preview.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.edtContent, "Read the sheet.");
        activity.findViewById(R.id.btnPreview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview's IMAGES extra lists only images, so the PDF is absent and one URI remains.
        ArrayList<Uri> shown = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra(X + "IMAGES");
        assertEquals(1, shown.size());
        assertEquals("page1.png", shown.get(0).getLastPathSegment());
    }

    /**
     * Each save fails on the first rule still unmet: no description, then a due date not after the
     * from date, then a video link that is not a YouTube link.
     */
    @Test
    public void formRefusesEmptyTextDueBeforeFromAndABadVideoLink() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        HomeworkTabActivity activity = openWork();
        NewHomeworkFragment form = (NewHomeworkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
        save(activity);
        assertEquals("Please enter description", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edtContent, "Revise chapter 3.");
        // Dates are built from the current year, so the from date in January next year and the due
        // date in January the year after lie ahead of any run.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        activity.findViewById(R.id.txtAssignmentFromDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // onDateSet is called directly with month 0, which this picker counts as January, and day
        // 10.
        form.onDateSet(picker, year + 1, 0, 10);
        save(activity);
        assertEquals("Due date should be greater then from date.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.txtAssignmentDueDate).performClick();
        form.onDateSet(picker, year + 2, 0, 10);
        type(activity, R.id.edtTitle, "Chapter 3");
        type(activity, R.id.edtVideoLink, "not a link");
        save(activity);
        assertEquals("Please input valid youtube link", ShadowToast.getTextOfLatestToast());
        // Works still holds its four seeded rows, so no failed save reached the server.
        assertEquals(4, server.table("Works").size());
    }

    /**
     * Tab 1 lists the class's previous works. Row 1 opens in the details screen with its text and
     * one attachment, and the submit button stays hidden for the teacher.
     */
    @Test
    public void previousWorksListTheClassWorksAndOpenOneWithItsAttachment() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        HomeworkTabActivity activity = openWork();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView works = list(activity, R.id.recyclerPreviousWork, 2);
        assertEquals("Decimals", ((TextView) works.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        ViewDetailsActivity details = tap(activity, works, 1).get();
        assertEquals("Exercise 4.2, questions 1 to 10.", ((TextView) details.findViewById(R.id.txtContent)).getText().toString());
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.llImage)).getChildCount());
        assertEquals(View.GONE, details.findViewById(R.id.btnSubmitHomework).getVisibility());
    }

    @Test
    public void aRefusedPageOfPreviousWorksIsAskedAgainOnTheNextScroll() throws Exception {
        // Adds 21 copies of work 1 under ids 1001 to 1021, so the class has 23 works: the first
        // page shows 20, and the retried page brings the last 3.
        for (int id = 1001; id <= 1021; id++) {
            // Copying first keeps work 1 itself unchanged when WorkId is overwritten.
            JsonObject copy = work(1).deepCopy();
            copy.addProperty("WorkId", id);
            server.table("Works").add(copy);
        }
        TestSupport.signIn("teacher", "teacher123");
        HomeworkTabActivity activity = openWork();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        TestSupport.scrollRefusedThenAgain(list(activity, R.id.recyclerPreviousWork, 20));
        list(activity, R.id.recyclerPreviousWork, 23);
    }

    /**
     * Student 101 has two due works. Once they load, the floating button opens the subject dialog,
     * and choosing its second row narrows the list to the one work of that subject.
     */
    @Test
    public void parentSeesDueWorksAndFiltersThemBySubject() throws Exception {
        TestSupport.signIn("parent", "parent123");
        Intent intent = new Intent(ctx, ParentHomeworkNoticeActivity.class).putExtra(X + "STUDENT_ID", 101)
                .putExtra(X + "REPORT_TYPE", "DUE").putExtra("extra_activity_from", "Homework");
        ParentHomeworkNoticeActivity activity = Robolectric.buildActivity(ParentHomeworkNoticeActivity.class, intent).setup().get();
        list(activity, R.id.recyclerPreviousWork, 2);
        View fab = activity.findViewById(R.id.fab);
        waitFor(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        waitFor(() -> true);
        SubjectListDialog subjects = null;
        // If no SubjectListDialog is attached, subjects stays null and the next line throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubjectListDialog) subjects = (SubjectListDialog) f;
        }
        RecyclerView rows = subjects.getView().findViewById(R.id.recycler_view);
        // Laid out like the lists above so its rows exist for getChildAt.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(1).performClick();
        RecyclerView works = list(activity, R.id.recyclerPreviousWork, 1);
        assertEquals("Fractions", ((TextView) works.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void parentOpensADueWorkAndANoticeAndBothAreMarkedSeen() throws Exception {
        TestSupport.signIn("parent", "parent123");
        Intent intent = new Intent(ctx, ParentHomeworkNoticeActivity.class).putExtra(X + "STUDENT_ID", 101)
                .putExtra(X + "REPORT_TYPE", "DUE").putExtra("extra_activity_from", "Homework");
        ParentHomeworkNoticeActivity works = Robolectric.buildActivity(ParentHomeworkNoticeActivity.class, intent).setup().get();
        // Row 1 of the due works opens as a homework; opening it marks work 1 seen, which the
        // server records asynchronously.
        ViewDetailsActivity work = tap(works, list(works, R.id.recyclerPreviousWork, 2), 1).get();
        assertEquals("Homework", work.getSupportActionBar().getTitle().toString());
        assertEquals("Exercise 4.2, questions 1 to 10.", ((TextView) work.findViewById(R.id.txtContent)).getText().toString());
        RoboMenu menu = new RoboMenu(ctx);
        // The options menu is built on a RoboMenu by hand, so the test can read item 2's
        // visibility after prepare.
        work.onCreateOptionsMenu(menu);
        work.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(2).isVisible());
        waitFor(() -> work(1).getAsJsonArray("Seen").size() == 1);

        // putExtra overwrites both keys on the same intent, so student 101's notices open next.
        intent.putExtra(X + "REPORT_TYPE", "PENDING").putExtra("extra_activity_from", "Notice");
        ParentHomeworkNoticeActivity notices = Robolectric.buildActivity(ParentHomeworkNoticeActivity.class, intent).setup().get();
        ViewDetailsActivity notice = tap(notices, list(notices, R.id.recyclerPreviousWork, 2), 1).get();
        assertEquals("Sports day is on Friday.", ((TextView) notice.findViewById(R.id.txtContent)).getText().toString());
        JsonObject stored = SchoolServer.find(server.table("Notices"), "NoticeId", "501");
        waitFor(() -> stored.getAsJsonArray("Seen").size() == 1);
    }

    /**
     * Student 102 has no due works, so the no-record view appears with the homework wording.
     */
    @Test
    public void parentWithNothingDueSeesWorkNotFound() throws Exception {
        TestSupport.signIn("parent", "parent123");
        Intent intent = new Intent(ctx, ParentHomeworkNoticeActivity.class).putExtra(X + "STUDENT_ID", 102)
                .putExtra(X + "REPORT_TYPE", "DUE").putExtra("extra_activity_from", "Homework");
        ParentHomeworkNoticeActivity activity = Robolectric.buildActivity(ParentHomeworkNoticeActivity.class, intent).setup().get();
        View noRecord = activity.findViewById(R.id.relative_no_record);
        waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals("Work not found.", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void parentSeesTheChildsNoticesOrNoticeNotFound() throws Exception {
        TestSupport.signIn("parent", "parent123");
        Intent intent = new Intent(ctx, ParentHomeworkNoticeActivity.class).putExtra(X + "STUDENT_ID", 101)
                .putExtra(X + "REPORT_TYPE", "PENDING").putExtra("extra_activity_from", "Notice");
        ParentHomeworkNoticeActivity activity = Robolectric.buildActivity(ParentHomeworkNoticeActivity.class, intent).setup().get();
        list(activity, R.id.recyclerPreviousWork, 2);
        // Same intent with student 102, who has no notices.
        intent.putExtra(X + "STUDENT_ID", 102);
        ParentHomeworkNoticeActivity other = Robolectric.buildActivity(ParentHomeworkNoticeActivity.class, intent).setup().get();
        View noRecord = other.findViewById(R.id.relative_no_record);
        waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals("Notice not found.", ((TextView) other.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void leavingTheChildsNoticesOrWorksBeforeARefusedAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("parent", "parent123");
        SessionUtils.setToken(ctx, "expired");
        for (String from : new String[] {"Notice", "Homework"}) {
            Intent intent = new Intent(ctx, ParentHomeworkNoticeActivity.class).putExtra(X + "STUDENT_ID", 101)
                    .putExtra(X + "REPORT_TYPE", "PENDING").putExtra("extra_activity_from", from);
            TestSupport.answerAfterLeaving(server, ParentHomeworkNoticeActivity.class, intent);
        }
    }

    /**
     * The notice copies fill a first page of 20. A scroll while offline and a refused scroll both
     * fail, and a later scroll still fetches the rest, 22 in all.
     */
    @Test
    public void aPageOfTheChildsNoticesMissedOfflineOrRefusedIsAskedAgainOnTheNextScroll() throws Exception {
        TestSupport.addNoticeCopies(server);
        TestSupport.signIn("parent", "parent123");
        Intent intent = new Intent(ctx, ParentHomeworkNoticeActivity.class).putExtra(X + "STUDENT_ID", 101)
                .putExtra(X + "REPORT_TYPE", "PENDING").putExtra("extra_activity_from", "Notice");
        ParentHomeworkNoticeActivity activity = Robolectric.buildActivity(ParentHomeworkNoticeActivity.class, intent).setup().get();
        RecyclerView notices = list(activity, R.id.recyclerPreviousWork, 20);
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the screen reports offline and the scroll's page is missed; the
        // saved info is put back right after.
        shadowOf(cm).setActiveNetworkInfo(null);
        notices.scrollBy(0, 100000);
        shadowOf(cm).setActiveNetworkInfo(online);
        TestSupport.scrollRefusedThenAgain(notices);
        list(activity, R.id.recyclerPreviousWork, 22);
    }

    /**
     * Row 0 is work 3 and row 1 is work 4. Approve stores status 1 and Cancel stores 2, and once
     * the screen resumes the pending list is empty.
     */
    @Test
    public void approverApprovesOneAndRejectsAnotherAndBothLeaveThePendingList() throws Exception {
        TestSupport.signIn("admin", "admin123");
        ActivityController<ApproveWorkTabActivity> tabs = Robolectric.buildActivity(ApproveWorkTabActivity.class).setup();
        RecyclerView pending = list(tabs.get(), R.id.recyclerUnapprovedWork, 2);
        ViewDetailsActivity first = tap(tabs.get(), pending, 0).get();
        assertEquals("Approve", ((TextView) first.findViewById(R.id.btnSave)).getText().toString());
        save(first);
        waitFor(first::isFinishing);
        // Row 1 of the list as it was laid out before the first approval.
        ViewDetailsActivity second = tap(tabs.get(), pending, 1).get();
        second.findViewById(R.id.btnCancel).performClick();
        waitFor(second::isFinishing);
        assertEquals(1, work(3).get("ApprovalStatus").getAsInt());
        assertEquals(2, work(4).get("ApprovalStatus").getAsInt());
        // Pausing and resuming makes the tab load the pending list again, now with nothing left.
        tabs.pause().resume();
        View empty = tabs.get().findViewById(android.R.id.empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    /**
     * Row 0, an unapproved work, opens with an Update button and saves new text to work 3. Row 1
     * is deleted through menu item 1 and a confirm, which removes work 1. Both screens finish with
     * RESULT_OK.
     */
    @Test
    public void teacherUpdatesTheTextOfAnUnapprovedWorkAndDeletesAWork() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        HomeworkTabActivity activity = openWork();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView works = list(activity, R.id.recyclerPreviousWork, 2);
        ViewDetailsActivity edit = tap(activity, works, 0).get();
        assertEquals("Update", ((TextView) edit.findViewById(R.id.btnSave)).getText().toString());
        type(edit, R.id.edtContent, "Exercise 5.1 and 5.2.");
        save(edit);
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Exercise 5.1 and 5.2.", work(3).get("Description").getAsString());
        ViewDetailsActivity delete = tap(activity, works, 1).get();
        // Menu item 1 asks to delete; the alert's positive button confirms.
        delete.onOptionsItemSelected(new RoboMenuItem(1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(delete::isFinishing);
        // find returns null once the row is gone from Works.
        assertEquals(null, work(1));
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
    }

    @Test
    public void leavingTheApprovalTabsBeforeARefusedAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("admin", "admin123");
        SessionUtils.setToken(ctx, "expired");
        TestSupport.answerAfterLeaving(server, ApproveWorkTabActivity.class, null);
        // Selects tab 1 before destroying the tabs, so that tab's request is the one answered
        // after the screen is gone.
        TestSupport.answerAfter(server, () -> {
            ActivityController<ApproveWorkTabActivity> tabs = Robolectric.buildActivity(ApproveWorkTabActivity.class).setup();
            ((TabLayout) tabs.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
            waitFor(() -> true);
            tabs.pause().stop().destroy();
        });
    }

    @Test
    public void leavingThePreviousWorksBeforeARefusedAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("admin", "admin123");
        SessionUtils.setToken(ctx, "expired");
        // No TEACHER_ID extra here, unlike openWork.
        Intent intent = new Intent(ctx, HomeworkTabActivity.class).putExtra(X + "CLASS_NAME", "V-A").putExtra(X + "TEACHER_CLASS_ID", 201);
        TestSupport.answerAfterLeaving(server, HomeworkTabActivity.class, intent);
    }
}
