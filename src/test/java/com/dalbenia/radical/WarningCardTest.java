/*
 * Robolectric tests that issue warning and appreciation cards through the new-card form against a
 * stub school server that is started before each test. A user is signed in, the form is opened
 * with its extras as prefixed arguments (or through the real screens that start it), a colour and
 * reason are picked, and the card is submitted. After each server call the test waits for the
 * form's loading dialog to close, then reads the newest row of a server table or the latest toast.
 * Separate tests check what the filter and issue dialogs hand to their listeners, and one test
 * leaves the forms while their answers are still held back.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.radical.Fragment.NewWarningCardFragment;
import com.dalbenia.radical.dialog.CardFilterDialog;
import com.dalbenia.radical.dialog.CardIssueDialog;
import com.dalbenia.radical.ui.DashboardActivityUna;
import com.dalbenia.radical.ui.FragmentHolderActivity;
import com.dalbenia.radical.ui.TeacherWardActivity;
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
import java.util.List;

import stub.server.SchoolServer;

/** The new-card form, hosted as FragmentHolderActivity hosts it (its extras as arguments), and the two card dialogs. */
@RunWith(RobolectricTestRunner.class)
public class WarningCardTest {
    /**
     * Every extra key carries this prefix, both in the bundle built by open and in the intents of
     * the last test.
     */
    private static final String X = "MountCarmelBalachaur.intent.extra.";

    private SchoolServer server;
    private AppCompatActivity host;
    /**
     * The root searched for form widgets: the fragment's view when open is used, or an activity's
     * decor view when a real screen hosts the form.
     */
    private View form;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
    }

    /** Opens the form with the extras given as key/value pairs and waits for its colours. */
    private void open(boolean finish, String... extras) {
        Bundle args = new Bundle();
        // Arguments come in key/value pairs, so ("STUDENT_ID", "102") is stored under X +
        // "STUDENT_ID"; an odd count throws ArrayIndexOutOfBoundsException on extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) args.putString(X + extras[i], extras[i + 1]);
        // With IS_FINISH true, a successful submit is expected to finish the host with RESULT_OK
        // (see the appreciation test).
        args.putBoolean(X + "IS_FINISH", finish);
        NewWarningCardFragment fragment = new NewWarningCardFragment();
        fragment.setArguments(args);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view can be read on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, NewWarningCardFragment.TAG).commitNow();
        form = fragment.getView();
        // The form loads its colour list on opening, so the test waits for that call before it
        // touches the list.
        answered();
    }

    /** Waits until the loading dialog the form showed for its call is closed again. */
    private static void answered() {
        // Relies on the form having shown a dialog; the most recent one is checked, so a later
        // loading dialog replaces the one checked before.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private void pickColor(int position) {
        RecyclerView colors = form.findViewById(R.id.recyclerCard);
        colors.measure(0, 0);
        // Children exist only after measure and layout, so getChildAt(position) matches adapter
        // position for these short lists.
        colors.layout(0, 0, 1000, 1000);
        colors.getChildAt(position).performClick();
        // Picking a colour loads that colour's reasons, hence a second wait.
        answered();
    }

    private void submit(String typed) {
        ((EditText) form.findViewById(R.id.edtReason)).setText(typed);
        // The submit call also shows the loading dialog, so the test waits until the answer is in
        // before it reads tables or toasts.
        form.findViewById(R.id.btnSubmit).performClick();
        answered();
    }

    private Spinner reasons() {
        return form.findViewById(R.id.spnReasons);
    }

    private JsonObject last(String table) {
        JsonArray rows = server.table(table);
        // The newest stored card is the last row; an empty table would make the index -1 and
        // throw.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    @Test
    public void teacherIssuesAWarningCardWithAReasonFromTheColoursList() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        open(false, "STUDENT_ID", "102", "TEACHER_ID", "11", "CALL_FROM", "Student", "card_type", "W");
        assertEquals(3, ((RecyclerView) form.findViewById(R.id.recyclerCard)).getAdapter().getItemCount());
        // Position 2 is the colour stored as WCardColorId "3".
        pickColor(2);
        assertEquals(2, reasons().getCount());
        // The chosen spinner item is joined to the typed text as "item - text", which gives "Other
        // - Pushed a classmate" below.
        reasons().setSelection(1);
        submit("Pushed a classmate");
        assertEquals("Warning card issued.", ShadowToast.getTextOfLatestToast());
        JsonObject card = last("StudentCards");
        assertEquals("102", card.get("StudentId").getAsString());
        assertEquals("3", card.get("WCardColorId").getAsString());
        assertEquals("11", card.get("TeacherId").getAsString());
        assertEquals("W", card.get("CardType").getAsString());
        assertEquals("Other - Pushed a classmate", card.get("Reason").getAsString());
        assertEquals("Tarun Teacher", card.get("IssuedBy").getAsString());
        // With IS_FINISH false the form clears the reason field and stays open for another card.
        assertEquals("", ((EditText) form.findViewById(R.id.edtReason)).getText().toString());
        assertFalse(host.isFinishing());
    }

    @Test
    public void teacherWithAWardIssuesTheWardACardFromItsWarningCards() throws Exception {
        // signIn's return value is the intent that starts the ward list for this second teacher
        // account.
        TeacherWardActivity wards = Robolectric.buildActivity(TeacherWardActivity.class, TestSupport.signIn("teacher2", "teacher123")).setup().get();
        // The kid at position 1 is the ward the card is later stored for, student "103".
        shadowOf((ListView) wards.findViewById(R.id.listKids)).performItemClick(1);
        DashboardActivityUna home = Robolectric.buildActivity(DashboardActivityUna.class, shadowOf(wards).getNextStartedActivity()).setup().get();
        // Dashboard tiles arrive from the server, so the test polls until the "Warning Cards" tile
        // exists.
        TestSupport.waitFor(() -> Screens.tiles(home).containsKey("Warning Cards"));
        Screens.tiles(home).get("Warning Cards").performClick();
        FragmentHolderActivity cards = Robolectric.buildActivity(FragmentHolderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        answered();
        // Menu item 1 opens the new-card form and must be visible for a teacher with a ward; it
        // starts the form for a result.
        assertTrue(shadowOf(cards).getOptionsMenu().findItem(1).isVisible());
        shadowOf(cards).clickMenuItem(1);
        // host is set to the started form screen, so anything shown through show would go to the
        // real activity.
        host = Robolectric.buildActivity(FragmentHolderActivity.class, shadowOf(cards).getNextStartedActivityForResult().intent).setup().get();
        form = host.getWindow().getDecorView();
        answered();
        pickColor(2);
        // With no typed text the stored reason is the selected spinner item alone, with no " - "
        // suffix.
        submit("");
        assertEquals("103", last("StudentCards").get("StudentId").getAsString());
        assertEquals("Uniform not worn", last("StudentCards").get("Reason").getAsString());
    }

    @Test
    public void adminIssuesAnAppreciationCardWithTypedTextAndTheFormCloses() throws Exception {
        TestSupport.signIn("admin", "admin123");
        open(true, "STUDENT_ID", "103", "CALL_FROM", "Student", "card_type", "A");
        // Appreciation cards hide the reasons spinner, so only the typed text becomes the reason.
        assertEquals(View.GONE, form.findViewById(R.id.layoutSpinner).getVisibility());
        pickColor(1);
        submit("Helped a friend");
        assertEquals("Appreciation card issued.", ShadowToast.getTextOfLatestToast());
        JsonObject card = last("StudentCards");
        assertEquals("103", card.get("StudentId").getAsString());
        assertEquals("5", card.get("WCardColorId").getAsString());
        // No TEACHER_ID extra was given, and the card stores "-1" as its teacher.
        assertEquals("-1", card.get("TeacherId").getAsString());
        assertEquals("A", card.get("CardType").getAsString());
        assertEquals("Helped a friend", card.get("Reason").getAsString());
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
    }

    @Test
    public void adminIssuesATeacherCardUnderTheColoursTeacherId() throws Exception {
        TestSupport.signIn("admin", "admin123");
        // CALL_FROM "Teacher" sends the card to the TeacherCards table, keyed by the colour's
        // teacher-side id instead of WCardColorId.
        open(false, "TEACHER_ID", "11", "CALL_FROM", "Teacher", "card_type", "W");
        pickColor(1);
        // The first reason of the colour is selected without user action.
        assertEquals("Register not updated", reasons().getSelectedItem());
        submit("");
        assertEquals("Warning card issued.", ShadowToast.getTextOfLatestToast());
        JsonObject card = last("TeacherCards");
        assertEquals("11", card.get("TeacherId").getAsString());
        assertEquals("22", card.get("WCardColorTeacherId").getAsString());
        assertEquals("Register not updated", card.get("Reason").getAsString());
    }

    @Test
    public void cardIsRefusedWithoutAColourOrAReason() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        open(false, "STUDENT_ID", "101", "TEACHER_ID", "11", "CALL_FROM", "Student", "card_type", "W");
        // Row count before any attempt; the last assertion uses it to prove that no refused
        // attempt stored a card.
        int stored = server.table("StudentCards").size();
        // No colour has been picked yet, so the typed reason does not matter.
        submit("Talking");
        assertEquals("Please select card type.", ShadowToast.getTextOfLatestToast());
        pickColor(0);
        reasons().setSelection(1);
        // A picked colour and reason item with empty text is still refused.
        submit("");
        assertEquals("Please enter reason.", ShadowToast.getTextOfLatestToast());
        // a colour with no reasons set up: the empty spinner refuses the card rather than failing
        JsonArray reasons = server.table("StudentCardReasons");
        // Walking backwards keeps the indices of rows not yet visited valid while rows are
        // removed.
        for (int i = reasons.size() - 1; i >= 0; i--) {
            // Colour id "3" is the colour at position 2 picked next, so that colour is left with
            // no reasons.
            if (reasons.get(i).getAsJsonObject().get("WCardColorId").getAsString().equals("3")) reasons.remove(i);
        }
        pickColor(2);
        assertEquals(0, reasons().getCount());
        submit("Talking");
        assertEquals("Please enter reason.", ShadowToast.getTextOfLatestToast());
        // The count still equals the one taken at the start, so none of the refused submits stored
        // a card.
        assertEquals(stored, server.table("StudentCards").size());
    }

    /**
     * Shows on whatever host the test set last, so a test must assign host first.
     */
    private <T extends DialogFragment> T show(T dialog) {
        dialog.show(host.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every choice is also expected to dismiss the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void filterDialogHandsAllPendingOrProcessedToItsListener() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> picked = new ArrayList<>();
        // Clicked in this order, the three choices hand -1, 0 and 1, as the final assertion shows.
        int[] ids = {R.id.txt_all, R.id.txt_pending, R.id.txt_processed};
        for (int id : ids) {
            CardFilterDialog dialog = show(new CardFilterDialog(host, 0, picked::add));
            // An initial filter of 0 highlights the pending choice with a background and leaves
            // "all" without one.
            assertTrue(dialog.getView().findViewById(R.id.txt_pending).getBackground() != null);
            assertTrue(dialog.getView().findViewById(R.id.txt_all).getBackground() == null);
            click(dialog, id);
        }
        assertEquals(List.of(-1, 0, 1), picked);
    }

    @Test
    public void issueDialogHandsTheCardType() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        // The appreciation choice hands "A" and the warning choice "W", each from a fresh dialog
        // because the click dismisses it.
        click(show(new CardIssueDialog(host, picked::add)), R.id.txt_appreciation_cards);
        click(show(new CardIssueDialog(host, picked::add)), R.id.txt_warning_cards);
        assertEquals(List.of("A", "W"), picked);
    }

    @Test
    public void leavingTheFormBeforeARefusedAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // A warning form opened as the holder screen opens it; without a card_type extra this
        // intent gives the warning form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class).putExtra(X + "frag_tag", NewWarningCardFragment.TAG);
        // new Intent(intent) copies the base, so the card_type extra added for the appreciation
        // form does not reach this form or the base.
        ActivityController<FragmentHolderActivity> warning = Robolectric.buildActivity(FragmentHolderActivity.class, new Intent(intent)).setup();
        answered();
        ActivityController<FragmentHolderActivity> appreciation = Robolectric.buildActivity(FragmentHolderActivity.class, new Intent(intent).putExtra(X + "card_type", "A")).setup();
        answered();
        form = appreciation.get().getWindow().getDecorView();
        // The appreciation form is given a colour and a reason first, so its submit can later go
        // out.
        pickColor(1);
        ((EditText) form.findViewById(R.id.edtReason)).setText("Helped a friend");
        form = warning.get().getWindow().getDecorView();
        pickColor(0);
        // Every call after this line carries the replaced token.
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        // the colours, then a colour's reasons, then the card: each answered once its form is left
        TestSupport.answerAfterLeaving(server, FragmentHolderActivity.class, intent);
        // Picks another colour on the warning form, then destroys that form before its reasons
        // call is answered.
        TestSupport.answerAfter(server, () -> {
            ((RecyclerView) form.findViewById(R.id.recyclerCard)).getChildAt(1).performClick();
            warning.pause().stop().destroy();
        });
        // Submits the appreciation card and destroys its form before the answer; the test passes
        // if no exception escapes, since it has no assertions.
        TestSupport.answerAfter(server, () -> {
            appreciation.get().findViewById(R.id.btnSubmit).performClick();
            appreciation.pause().stop().destroy();
        });
    }
}
