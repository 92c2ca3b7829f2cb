/*
 * Drives the planner screens under Robolectric against a school server started before each test. A
 * teacher opens a class's planner list, adds entries through the menu's form, picks syllabus
 * topics, steps through entries in the slider and edits one, while the admin tests switch the
 * session. Screens reach each other only through intents: `started` takes the intent a screen
 * launched, the test builds the target activity from it, and `handBack` delivers the finished
 * screen's result code and data to the caller. Assertions check the rendered rows as well as the
 * server's stored tables and user records.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.radical.Fragment.CreateDiaryFragment;
import com.dalbenia.radical.ui.DiaryActivity;
import com.dalbenia.radical.ui.FragmentHolderActivity;
import com.dalbenia.radical.ui.SelectTopicListActivity;
import com.dalbenia.radical.ui.SessionListActivity;
import com.dalbenia.radical.ui.SliderDiaryActivity;
import com.dalbenia.radical.utils.SessionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stub.server.SchoolServer;

/** The planner (DiaryActivity, CreateDiaryFragment, SliderDiaryActivity), the syllabus topic picker and the session switch. */
@RunWith(RobolectricTestRunner.class)
public class PlannerTest {
    /**
     * Prefix joined to every extra key in these tests, as in `X + "CLASS_ID"`, for both the extras
     * put into intents and the extras read back from them.
     */
    private static final String X = "MountCarmelBalachaur.intent.extra.";
    /**
     * Application context used to build intents, reach system services and read the stored session
     * through `SessionUtils`.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Replaced before each test, then used after the screens act to read the server's tables and
     * user records.
     */
    private SchoolServer server;

    /**
     * Runs before every test, so each test works with a newly returned server handle.
     */
    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
    }

    /** DiaryActivity as a period's "Planner" in the timetable's menu opens it (TimeTableActivity). */
    private DiaryActivity openPlanner(int teacherClassId) {
        // Class id 1, class name "V" and subject 3 are fixed and only the teacher class id varies:
        // 201 gives a class with two entries and 99 gives one with none. The name "V" is what the
        // title check expects as "Planner - V".
        Intent intent = new Intent(ctx, DiaryActivity.class).putExtra(X + "CLASS_ID", 1).putExtra(X + "CLASS_NAME", "V")
                .putExtra(X + "SUBJECT", 3).putExtra(X + "TEACHER_CLASS_ID", teacherClassId);
        // `setup()` takes the activity through create, start and resume, so its options menu and
        // list exist before the test touches them.
        return Robolectric.buildActivity(DiaryActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper so posted work runs, then waits until the adapter exists and holds at
     * least `rows` items. It then measures and lays out the list so RecyclerView creates child
     * views; without the layout pass `getChildAt` returns null. `rows` is a minimum, and exact
     * counts are asserted separately.
     */
    private static RecyclerView laidOut(Activity activity, int id, int rows) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(id);
        // The adapter is checked for null first, because the list may still be unbound when
        // waiting starts.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        // A spec of 0 means UNSPECIFIED mode with size 0, so the list measures itself freely.
        list.measure(0, 0);
        // A height of 3000 lets every row these tests use fit on screen. A child index then equals
        // the adapter position, because nothing has scrolled off.
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * `row` is a child index of the laid-out list, which matches the adapter position only because
     * `laidOut` starts at the top.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The intent the screen started last, checked to open the given screen. */
    private static Intent started(Activity from, Class<?> type) {
        // `getNextStartedActivity` removes the intent from the queue, so each call returns the
        // next one. The class-name check fails at once if a different screen opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the menu's item 1 (add, or edit on the slider); the form it opens. */
    private static Intent formFromMenu(Activity from) {
        // Fires the menu item whose id is 1 with no flags, as a tap on it would.
        shadowOf(from).getOptionsMenu().performIdentifierAction(1, 0);
        return started(from, FragmentHolderActivity.class);
    }

    /** Hands a finished screen's result to the screen that started it, as Android does. */
    private static void handBack(Activity caller, Intent started, Activity finished) {
        // `receiveResult` calls the caller's `onActivityResult` with the request code Robolectric
        // recorded for `started`. The finished screen must already have set its result for the
        // code and data to be meaningful.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void teacherWritesEntriesFromThePlannersAddAction() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        DiaryActivity planner = openPlanner(201);
        // Waits for the class's two existing entries first, so the count of 4 checked later means
        // exactly two were added.
        laidOut(planner, R.id.recyclerPreviousWork, 2);
        Intent add = formFromMenu(planner);
        // A diary id of "-1" is what the add action passes, unlike the edit action on the slider.
        assertEquals("-1", add.getStringExtra(X + "diary_id"));
        FragmentHolderActivity form = Robolectric.buildActivity(FragmentHolderActivity.class, add).setup().get();
        // A save with empty content only toasts, and the form stays open.
        form.findViewById(R.id.btnAdd).performClick();
        assertEquals("Please enter the description.", ShadowToast.getTextOfLatestToast());
        ((CreateDiaryFragment) form.getSupportFragmentManager().findFragmentByTag("CreateDiaryFragment")).onDateSet(null, 2026, 11, 10);
        ((EditText) form.findViewById(R.id.edtContent)).setText("Revision of chapter 4");
        // The second save has both a date and content, so it goes to the server.
        form.findViewById(R.id.btnAdd).performClick();
        // The save finishes the form only after the server answers, so the test waits for
        // `isFinishing` rather than checking right away.
        TestSupport.waitFor(form::isFinishing);
        assertEquals("Planner content added successfully", ShadowToast.getTextOfLatestToast());
        // Passing the form's result back lets the planner reload its list before the next add.
        handBack(planner, add, form);

        add = formFromMenu(planner);
        form = Robolectric.buildActivity(FragmentHolderActivity.class, add).setup().get();
        // The topic row opens the syllabus picker for the same class and subject.
        form.findViewById(R.id.txtTopicList).performClick();
        Intent pick = started(form, SelectTopicListActivity.class);
        SelectTopicListActivity picker = Robolectric.buildActivity(SelectTopicListActivity.class, pick).setup().get();
        // Ticks the second topic (child 1) of the at least three the picker lists.
        laidOut(picker, R.id.recyclerTest, 3).getChildAt(1).findViewById(R.id.checkBox).performClick();
        // Done returns the ticked topics as the picker's result.
        shadowOf(picker).clickMenuItem(R.id.action_done);
        // After the topic comes back, the form's content reads " - Comparing fractions", so
        // appending ": class work" gives the text asserted below.
        handBack(form, pick, picker);
        ((EditText) form.findViewById(R.id.edtContent)).append(": class work");
        form.findViewById(R.id.btnAdd).performClick();
        TestSupport.waitFor(form::isFinishing);
        handBack(planner, add, form);

        // Two existing rows plus the two new ones make 4, and the new entries sit at rows 2 and 3.
        RecyclerView list = laidOut(planner, R.id.recyclerPreviousWork, 4);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Revision of chapter 4", text(list, 2, R.id.txtContent));
        // The date set earlier as (2026, 11, 10) uses a zero-based month, so 11 is December and
        // the stored date shows as "Dec 10 2026 12:00AM".
        assertEquals("Dec 10 2026 12:00AM", text(list, 2, R.id.txtDate));
        assertEquals(" - Comparing fractions: class work", text(list, 3, R.id.txtContent));
        JsonArray rows = server.table("DiaryEntries");
        // The last stored row carries the id of the topic ticked in the picker, here "2".
        assertEquals("2", rows.get(rows.size() - 1).getAsJsonObject().get("SyllabusIds").getAsString());
    }

    @Test
    public void teacherOpensAnEntryMovesThroughTheListAndEditsIt() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        DiaryActivity planner = openPlanner(201);
        assertEquals("Planner - V", planner.getSupportActionBar().getTitle().toString());
        // Taps the second entry (child 1) to open the slider on it.
        laidOut(planner, R.id.recyclerPreviousWork, 2).getChildAt(1).performClick();
        Intent open = started(planner, SliderDiaryActivity.class);
        SliderDiaryActivity slider = Robolectric.buildActivity(SliderDiaryActivity.class, open).setup().get();
        // The slider opens on the tapped entry, which is the last one, so Next is disabled.
        assertEquals("Dec 15 2026 12:00AM", text(slider, R.id.txtDate));
        assertEquals("Decimals: place value drill.", text(slider, R.id.txtContent));
        assertEquals("Place value of decimals", text(slider, R.id.txtTopics));
        assertFalse(slider.findViewById(R.id.btnNext).isEnabled());
        // Previous moves to the entry shown at row 0, with its own content and topic.
        slider.findViewById(R.id.btnPrevious).performClick();
        assertEquals("Fractions: worked examples 1 to 5.", text(slider, R.id.txtContent));
        assertEquals("Adding fractions", text(slider, R.id.txtTopics));

        // On the slider, menu item 1 edits the entry on show, and its form's button reads
        // "Update".
        Intent edit = formFromMenu(slider);
        FragmentHolderActivity form = Robolectric.buildActivity(FragmentHolderActivity.class, edit).setup().get();
        assertEquals("Update", text(form, R.id.btnAdd));
        ((EditText) form.findViewById(R.id.edtContent)).setText("Fractions: all examples done.");
        form.findViewById(R.id.btnAdd).performClick();
        TestSupport.waitFor(form::isFinishing);
        handBack(slider, edit, form);
        // The slider shows the new text as soon as the result is handed back, without being
        // reopened.
        assertEquals("Fractions: all examples done.", text(slider, R.id.txtContent));
        // Only the text changed, so entry 1 keeps its stored date of Dec 14.
        JsonObject row = SchoolServer.find(server.table("DiaryEntries"), "DairyId", "1");
        assertEquals("Fractions: all examples done.", row.get("DairyText").getAsString());
        assertEquals("Dec 14 2026 12:00AM", row.get("DairyDate").getAsString());

        // Going back finishes the slider with a result. Handing it to the planner starts a reload,
        // whose wait dialog must close before the list is read.
        slider.onBackPressed();
        handBack(planner, open, slider);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = laidOut(planner, R.id.recyclerPreviousWork, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // The edit replaced entry 1's text in place: the count stays 2 and it is still row 0.
        assertEquals("Fractions: all examples done.", text(list, 0, R.id.txtContent));
    }

    @Test
    public void classWithNoEntriesShowsPlannerNotFound() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // Teacher class id 99 has no entries, so the list area shows the empty view with its
        // message.
        DiaryActivity activity = openPlanner(99);
        View noRecord = activity.findViewById(R.id.relative_no_record);
        TestSupport.waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals("Planner not found.", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void preselectedTopicsStartTickedAndUntickingDropsThem() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // With no "diary_item" extra, the picker starts with nothing ticked.
        Intent first = new Intent(ctx, SelectTopicListActivity.class).putExtra(X + "CLASS_ID", 1).putExtra(X + "SUBJECT", 3);
        SelectTopicListActivity picker = Robolectric.buildActivity(SelectTopicListActivity.class, first).setup().get();
        // Ticks the third topic (child 2).
        laidOut(picker, R.id.recyclerTest, 3).getChildAt(2).findViewById(R.id.checkBox).performClick();
        // Going back also returns the ticked topics as the result; Done is not needed.
        picker.onBackPressed();
        // Copies the returned list into a fresh intent as "diary_item", the way an earlier choice
        // is passed back in as preselected topics.
        Intent again = new Intent(first).putExtra(X + "diary_item", shadowOf(picker).getResultIntent().getSerializableExtra(X + "diary_item"));

        SelectTopicListActivity activity = Robolectric.buildActivity(SelectTopicListActivity.class, again).setup().get();
        RecyclerView list = laidOut(activity, R.id.recyclerTest, 3);
        CheckBox ticked = list.getChildAt(2).findViewById(R.id.checkBox);
        assertTrue(ticked.isChecked());
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
        // Unticking the only ticked topic and going back returns an empty list, so its size is 0.
        ticked.performClick();
        activity.onBackPressed();
        assertEquals(0, ((ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra(X + "diary_item")).size());
    }

    @Test
    public void offlinePickerSaysThereIsNoNetwork() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the picker counts as offline and toasts `no_network` during
        // setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(ctx, SelectTopicListActivity.class).putExtra(X + "CLASS_ID", 1).putExtra(X + "SUBJECT", 3);
        Robolectric.buildActivity(SelectTopicListActivity.class, intent).setup();
        assertEquals(ctx.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchingTheSessionStoresItAndReturnsOk() throws Exception {
        TestSupport.signIn("admin", "admin123");
        SessionListActivity activity = Robolectric.buildActivity(SessionListActivity.class).setup().get();
        RecyclerView list = laidOut(activity, R.id.recyclerSession, 2);
        // Row 0 is the 2025-26 session, and row 1 is the session the admin is already in.
        assertEquals("2025-26", text(list, 0, R.id.txtSessionName));

        // Tapping the current session only toasts and leaves the screen open.
        list.getChildAt(1).performClick();
        assertEquals("You are already in this session.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Tapping another session finishes with RESULT_OK. The new database name "mcb_2025" is
        // stored both on the device and in the server's user record, and the session is no longer
        // marked active.
        list.getChildAt(0).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("mcb_2025", SessionUtils.getDbCon(ctx));
        assertFalse(SessionUtils.isSessionActive(ctx));
        assertEquals("mcb_2025", server.user("admin").get("DbCon").getAsString());
    }

    @Test
    public void aRefusedSwitchClosesTheWaitAndSaysWhy() throws Exception {
        TestSupport.signIn("admin", "admin123");
        SessionListActivity activity = Robolectric.buildActivity(SessionListActivity.class).setup().get();
        RecyclerView list = laidOut(activity, R.id.recyclerSession, 2);
        // Removing the row after the list has loaded makes the server refuse the switch. The wait
        // dialog closes, a toast gives the reason, and the stored "mcb_2026" is unchanged.
        server.table("Sessions").remove(0); // 2025-26 is gone from the server by the time it is tapped
        list.getChildAt(0).performClick();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Session not found.", ShadowToast.getTextOfLatestToast());
        assertEquals("mcb_2026", SessionUtils.getDbCon(ctx));
    }

    @Test
    public void leavingTheFormBeforeARefusedSaveKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        DiaryActivity planner = openPlanner(201);
        laidOut(planner, R.id.recyclerPreviousWork, 2);
        Intent add = formFromMenu(planner);
        // Replacing the stored token with "expired" makes the server refuse the save.
        SessionUtils.setToken(ctx, "expired");
        // The form is built, saved and destroyed inside the block handed to `answerAfter` together
        // with the server. The test asserts nothing and passes as long as no exception escapes.
        TestSupport.answerAfter(server, () -> {
            ActivityController<FragmentHolderActivity> form = Robolectric.buildActivity(FragmentHolderActivity.class, add).setup();
            ((EditText) form.get().findViewById(R.id.edtContent)).setText("Revision of chapter 4");
            form.get().findViewById(R.id.btnAdd).performClick();
            // Takes the form down through pause, stop and destroy in lifecycle order.
            form.pause().stop().destroy();
        });
    }
}
