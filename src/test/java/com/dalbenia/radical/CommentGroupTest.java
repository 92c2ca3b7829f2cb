/*
 * Robolectric tests of the comment screens: CommentActivity for a work or a notice,
 * MessagingActivty's admin-note threads, and NoticeDashboardTabActivity's notices sent to a
 * teacher. Each test gets a fresh SchoolServer, signs in as a role through TestSupport, and adds
 * to or edits server tables. It then reads rows laid out through row, started intents, toasts and
 * dialogs, or the server tables themselves. Where an answer must arrive first, the test hands
 * TestSupport.waitFor the item count it expects.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.radical.ui.AdminNoteCommentActivity;
import com.dalbenia.radical.ui.CommentActivity;
import com.dalbenia.radical.ui.FragmentHolderActivity;
import com.dalbenia.radical.ui.MessagingActivty;
import com.dalbenia.radical.ui.NoticeDashboardTabActivity;
import com.dalbenia.radical.ui.ReplyCommentActivity;
import com.dalbenia.radical.ui.ViewDetailsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.dalbenia.radical.utils.SessionUtils;

import stub.server.SchoolServer;

/** The group's comment screens: a work's comments, the admin-note thread list and the notices for me. */
@RunWith(RobolectricTestRunner.class)
public class CommentGroupTest {
    /**
     * Extra keys are this prefix plus a name, as in WORK_ID or STUDENT_ID.
     */
    private static final String X = "MountCarmelBalachaur.intent.extra.";
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        // Laying the list out at 1000 by 4000 turns rows into child views; findViewByPosition
        // gives null for a position that was not laid out.
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** As ViewDetailsActivity opens the comments of work 1 for its teacher. */
    private CommentActivity openWorkComments() {
        // The work's comments are opened for teacher 11, not as an admin, with CALL_FROM set to
        // work.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra(X + "CALL_FROM", "work").putExtra(X + "WORK_ID", 1)
                .putExtra(X + "TEACHER_ID", "11").putExtra(X + "is_admin", false);
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    @Test
    public void aWorksCommentsShowAndANewOneIsStored() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        CommentActivity activity = openWorkComments();
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        // A count of 1 means the server's comments have reached the list.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        View first = row(list, 0);
        assertEquals("Please check question 3.", ((TextView) first.findViewById(R.id.txtComment)).getText().toString());
        assertEquals("Dec 10, 2026  09:30AM", ((TextView) first.findViewById(R.id.txtDate)).getText().toString());
        // The comment shows its text and formatted time, and its reply shows in the nested
        // layoutReplies row.
        assertTrue(((TextView) first.findViewById(R.id.layoutReplies).findViewById(R.id.txtComment)).getText().toString().startsWith("Question 3"));

        activity.findViewById(R.id.imgAddComment).performClick();
        // An empty field gives a toast and sends nothing: the server still holds two comments.
        assertEquals("Please enter the comment.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.table("Comments").size());

        TestSupport.waitFor(() -> true);
        ((EditText) activity.findViewById(R.id.edtAddComment)).setText("Thank you, done.");
        // After a real comment the list grows to two, the server row is tied to work 1, and the
        // field is cleared.
        activity.findViewById(R.id.imgAddComment).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        JsonObject stored = SchoolServer.find(server.table("Comments"), "CommentText", "Thank you, done.");
        assertEquals("work", stored.get("CommentOn").getAsString());
        assertEquals("1", stored.get("OnId").getAsString());
        assertEquals("", ((EditText) activity.findViewById(R.id.edtAddComment)).getText().toString());
    }

    @Test
    public void replyOpensTheReplyScreenForTheComment() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        CommentActivity activity = openWorkComments();
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Reply opens ReplyCommentActivity with the comment's id as a string, the comment_from
        // flag and the same CALL_FROM.
        row(list, 0).findViewById(R.id.textReplyComment).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra(X + "ID"));
        assertTrue(started.getBooleanExtra(X + "comment_from", false));
        assertEquals("work", started.getStringExtra(X + "CALL_FROM"));
    }

    @Test
    public void aLongPressedCommentIsDeletedAfterTheConfirm() throws Exception {
        // A parent signs in here; the delete is a long press on the row's delete text, then the
        // dialog's positive button.
        TestSupport.signIn("parent", "parent123");
        CommentActivity activity = openWorkComments();
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.textDeleteComment).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "Comment deleted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, SchoolServer.find(server.table("Comments"), "CommentId", "1"));
        // Deleting comment 1 also empties SubComments, so its replies go with it.
        assertEquals(0, server.table("SubComments").size());
    }

    /** Two notes parents added (as ContactRoutes stores them): the threads of the list. */
    private void addNotes() {
        // Each entry is note id, title and student id; both notes share parent 51 and a Desc of
        // the title plus a question mark.
        String[][] notes = {{"1", "Fee receipt", "101"}, {"2", "Bus timing", "102"}};
        for (String[] n : notes) {
            JsonObject note = new JsonObject();
            note.addProperty("NoteId", n[0]);
            note.addProperty("Title", n[1]);
            note.addProperty("Desc", n[1] + "?");
            note.addProperty("ParentId", "51");
            note.addProperty("StudentId", n[2]);
            server.table("AdminNotes").add(note);
        }
    }

    @Test
    public void theThreadListOpensATappedThread() throws Exception {
        TestSupport.signIn("admin", "admin123");
        addNotes();
        // Built without an intent; signed in as admin, it lists the notes as threads.
        MessagingActivty activity = Robolectric.buildActivity(MessagingActivty.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Tapping row 0 opens note 1's thread, with its student, parent and title as extras.
        row(list, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdminNoteCommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("101", started.getStringExtra(X + "STUDENT_ID"));
        assertEquals("51", started.getStringExtra(X + "PARENT_ID"));
        assertEquals("Fee receipt", started.getStringExtra(X + "name"));
    }

    @Test
    public void anArchivedThreadLeavesTheList() throws Exception {
        TestSupport.signIn("admin", "admin123");
        addNotes();
        MessagingActivty activity = Robolectric.buildActivity(MessagingActivty.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Archiving the second row, note 2, after the confirm drops it from the list and sets
        // Archived on the server row.
        row(list, 1).findViewById(R.id.txtArchiveChat).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Chat archive successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(SchoolServer.find(server.table("AdminNotes"), "NoteId", "2").get("Archived").getAsBoolean());
    }

    @Test
    public void aRefusedPageOfThreadsIsAskedAgainOnTheNextScroll() throws Exception {
        TestSupport.signIn("admin", "admin123");
        addNotes();
        // Copies of note 1 take ids 3 to 21, giving 21 notes: a first page of 20 and one left for
        // the next page.
        for (int id = 3; id <= 21; id++) {
            JsonObject note = server.table("AdminNotes").get(0).getAsJsonObject().deepCopy();
            note.addProperty("NoteId", String.valueOf(id));
            server.table("AdminNotes").add(note);
        }
        MessagingActivty activity = Robolectric.buildActivity(MessagingActivty.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 20);
        // The 21st row is still expected after TestSupport.scrollRefusedThenAgain, so a refused
        // page must not stop later pages.
        TestSupport.scrollRefusedThenAgain(list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void aParentsFirstNoteShowsInTheListAfterSaving() throws Exception {
        TestSupport.signIn("parent", "parent123");
        MessagingActivty activity = Robolectric.buildActivity(MessagingActivty.class).setup().get();
        View noRecord = activity.findViewById(R.id.relative_no_record);
        // A parent with no notes sees the no-record view before adding one.
        TestSupport.waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
        // Menu item 2 starts the note form for a result; that intent is then built into a real
        // FragmentHolderActivity.
        shadowOf(activity).clickMenuItem(2);
        Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, form).setup().get();
        ((EditText) holder.findViewById(R.id.edtTitle)).setText("Fee receipt");
        ((EditText) holder.findViewById(R.id.edtContent1)).setText("Is it ready?");
        holder.findViewById(R.id.btnSave).performClick();
        TestSupport.waitFor(holder::isFinishing);
        // The holder's result is handed back by hand, as Robolectric does not run a started
        // activity; the list then shows the note and hides the no-record view.
        shadowOf(activity).receiveResult(form, shadowOf(holder).getResultCode(), shadowOf(holder).getResultIntent());
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, noRecord.getVisibility());
    }

    /** The teacher's notices (NoticeDashboardTabActivity hosting NoticeForMeListFragment), with count of them sent to the teacher. */
    private RecyclerView openNoticesForMe(int count) throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // The Notices table is emptied in place, so only the count notices added below exist.
        JsonArray notices = server.table("Notices");
        while (notices.size() > 0) notices.remove(0);
        JsonObject teacher = new JsonObject();
        teacher.addProperty("ForEntity", "Teacher");
        teacher.addProperty("ForEntityIds", "11");
        // Every notice shares one Entities array that sends it to Teacher 11.
        JsonArray sentTo = new JsonArray();
        sentTo.add(teacher);
        for (int i = 1; i <= count; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("NoticeId", i);
            n.addProperty("Title", "Notice " + i);
            n.addProperty("Description", "Text " + i);
            // The day digit is 1 + i % 9, always 1 to 9, so the two-digit day keeps a leading 0;
            // for i = 25, 25 % 9 = 7, giving day 08.
            n.addProperty("NoticeDate", "12/0" + (1 + i % 9) + "/2026");
            n.addProperty("SelectedDate", "12/20/2026");
            n.add("Entities", sentTo);
            n.addProperty("IsComment", true);
            n.add("NoticeImages", new JsonArray());
            notices.add(n);
        }
        NoticeDashboardTabActivity activity = Robolectric.buildActivity(NoticeDashboardTabActivity.class).setup().get();
        return activity.findViewById(R.id.recyclerPreviousWork);
    }

    @Test
    public void theNoticesForMePageInTwentiesAndOpenTheirDetails() throws Exception {
        RecyclerView list = openNoticesForMe(25);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 20);
        // An exact 1000 by 400 layout shows only the first rows, so scrolling far down reaches the
        // end and the remaining 5 notices are loaded.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 400);
        list.scrollBy(0, 100000);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 25);
        // Row 0 is expected to be notice 25, opened in ViewDetailsActivity as a NOTICE with its
        // date in MMM dd, yyyy form, day 08 as worked out above.
        row(list, 0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("NOTICE", started.getStringExtra(X + "TYPE"));
        assertEquals(25, started.getIntExtra(X + "WORK_ID", 0));
        assertEquals("Dec 08, 2026", started.getStringExtra(X + "DATE"));
    }

    @Test
    public void aRefusedPageOfTheNoticesForMeIsAskedAgainOnTheNextScroll() throws Exception {
        RecyclerView list = openNoticesForMe(25);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 20);
        TestSupport.scrollRefusedThenAgain(list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void theNoticesForMeBuiltAgainListTheirFirstPageAgain() throws Exception {
        RecyclerView list = openNoticesForMe(5);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5);
        FragmentManager fragments = ((FragmentActivity) list.getContext()).getSupportFragmentManager();
        Fragment notices = fragments.findFragmentById(R.id.contentFrame);
        // Detaching and attaching the fragment rebuilds its view, so a new RecyclerView must load
        // the first page again.
        fragments.beginTransaction().detach(notices).commitNow();
        fragments.beginTransaction().attach(notices).commitNow();
        RecyclerView again = notices.getView().findViewById(R.id.recyclerPreviousWork);
        TestSupport.waitFor(() -> again.getAdapter().getItemCount() == 5);
    }

    @Test
    public void leavingTheNoticesForMeOrTheThreadsBeforeARefusedAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // With the token replaced, each screen's first call is refused; answerAfterLeaving gets no
        // intent for either activity.
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        TestSupport.answerAfterLeaving(server, NoticeDashboardTabActivity.class, null);
        TestSupport.answerAfterLeaving(server, MessagingActivty.class, null);
    }

    @Test
    public void noNoticesShowNoticeNotFound() throws Exception {
        RecyclerView list = openNoticesForMe(0);
        // The no-record view is a sibling of the list, found through the list's parent.
        View noRecord = ((View) list.getParent()).findViewById(R.id.relative_no_record);
        TestSupport.waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals("Notice not found.", ((TextView) noRecord.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void commentsOpenedWithoutACallFromShowTheNoticesComments() throws Exception {
        TestSupport.signIn("parent", "parent123");
        // Only WORK_ID is given, with no CALL_FROM, and the one comment shown is the notice's, not
        // the work's.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra(X + "WORK_ID", 1);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Will the trip be on Friday?", ((TextView) row(list, 0).findViewById(R.id.txtComment)).getText().toString());
    }
}
