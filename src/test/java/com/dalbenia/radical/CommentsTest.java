/*
 * Robolectric tests that drive the reply/edit screen and a parent's admin-note thread against a
 * stub SchoolServer, then read that server's tables to check what was stored. Each test signs in
 * through TestSupport, builds the activity from an intent whose extras are keyed with the X
 * prefix, types and clicks on real views, and waits with TestSupport.waitFor until the activity
 * finishes or the list reaches an expected size. Stored rows are looked up with the table helper
 * row(JsonArray, key, value), and list rows are looked up with the RecyclerView overload.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.radical.ui.AdminNoteCommentActivity;
import com.dalbenia.radical.ui.DashboardActivityUna;
import com.dalbenia.radical.ui.ReplyCommentActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.SchoolServer;

/** Replies and edits (ReplyCommentActivity as CommentActivity opens it) and a parent's admin-note thread. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    /**
     * Prefix carried by every extra key the screens read; a key such as "ID" is put as X + "ID",
     * so a slip in this prefix leaves the activity without any of its extras.
     */
    private static final String X = "MountCarmelBalachaur.intent.extra.";
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so every test reads the tables of the server started for it.
        server = SchoolServer.start();
    }

    /** The extras CommentActivity puts for comment 1 of work 1 ("Reply" sets comment_from true, "Edit" false). */
    private ReplyCommentActivity openReply(Intent extra) {
        // putExtras(extra) is applied last, so a key in the caller's intent replaces a base key of
        // the same name; the reply-edit test relies on this to swap in its own comment_name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyCommentActivity.class)
                .putExtra(X + "name", "Priya Parent")
                .putExtra(X + "comment_name", "Please check question 3.")
                .putExtra(AppUtils.EXTRA_IMAGE_PATH, "")
                .putExtra(X + "CALL_FROM", "work")
                .putExtra(X + "dbcon", "mcb_2026")
                .putExtras(extra);
        // setup() takes the activity through create, start and resume, so its views and first load
        // exist before the test touches them.
        return Robolectric.buildActivity(ReplyCommentActivity.class, intent).setup().get();
    }

    /**
     * Table lookup, distinct from the RecyclerView overload further down; the delete test expects
     * it to give null once the matching row is gone.
     */
    private static JsonObject row(JsonArray rows, String key, String value) {
        return SchoolServer.find(rows, key, value);
    }

    @Test
    public void aReplyIsStoredUnderTheCommentNotAsANewComment() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        ReplyCommentActivity activity = openReply(new Intent().putExtra(X + "comment_from", true).putExtra(X + "ID", "1")
                .putExtra(X + "is_admin", false));
        // comment_from true puts the screen in reply mode, which the action bar title shows as
        // "Reply".
        assertEquals("Reply", activity.getSupportActionBar().getTitle().toString());
        ((EditText) activity.findViewById(R.id.txtFeedback)).setText("It is fixed now.");
        activity.findViewById(R.id.btnReply).performClick();
        // The activity finishes only after the server has answered, so waiting on isFinishing
        // makes the table checks below see the stored reply.
        TestSupport.waitFor(activity::isFinishing);
        // Still two comments in the stub data: a reply goes to SubComments and must not add a
        // Comments row.
        assertEquals(2, server.table("Comments").size());
        JsonObject reply = row(server.table("SubComments"), "SubCommentText", "It is fixed now.");
        assertEquals("1", reply.get("CommentId").getAsString());
        // The reply is linked to comment 1 (the ID extra) and records the signed-in teacher, whose
        // id in the stub data is 11.
        assertEquals("11", reply.get("CreatedById").getAsString());
    }

    @Test
    public void editingACommentStoresTheNewText() throws Exception {
        TestSupport.signIn("parent", "parent123");
        // comment_from false is edit mode, so the field starts with the comment_name text, as the
        // next check shows.
        ReplyCommentActivity activity = openReply(new Intent().putExtra(X + "comment_from", false).putExtra(X + "ID", "1"));
        EditText field = activity.findViewById(R.id.txtFeedback);
        assertEquals("Please check question 3.", field.getText().toString());
        field.setText("Please check questions 3 and 4.");
        activity.findViewById(R.id.btnReply).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("Comment updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Please check questions 3 and 4.", row(server.table("Comments"), "CommentId", "1").get("CommentText").getAsString());
    }

    @Test
    public void editingAReplyGoesToTheReplyAndABlankOneIsNotSent() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // is_subcomment with ID 3 targets SubComments row 3 rather than comment 3; comment_name
        // here overrides the base text.
        ReplyCommentActivity activity = openReply(new Intent().putExtra(X + "comment_name", "Question 3 is corrected now.")
                .putExtra(X + "ID", "3").putExtra(X + "is_subcomment", true));
        EditText field = activity.findViewById(R.id.txtFeedback);
        // A blank-only reply must not be sent, so after the click the activity is still open and
        // nothing is written.
        field.setText("   ");
        activity.findViewById(R.id.btnReply).performClick();
        // The condition holds at once, so the check below sees the state right after the click and
        // does not wait for a finish that should never come.
        TestSupport.waitFor(() -> true);
        assertTrue(!activity.isFinishing());
        field.setText("Question 3 and its answer are corrected.");
        activity.findViewById(R.id.btnReply).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("Question 3 and its answer are corrected.", row(server.table("SubComments"), "SubId", "3").get("SubCommentText").getAsString());
        // Editing the reply leaves the parent comment's text untouched.
        assertEquals("Please check question 3.", row(server.table("Comments"), "CommentId", "1").get("CommentText").getAsString());
    }

    /** As the admin-note thread list opens a thread: its student's and parent's ids, its id and name. */
    private AdminNoteCommentActivity openThread(String studentId, String parentId) {
        // Thread id 1 and its name are fixed; only the student and parent ids vary between tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminNoteCommentActivity.class)
                .putExtra(X + "STUDENT_ID", studentId)
                .putExtra(X + "PARENT_ID", parentId)
                .putExtra(X + "ID", "1")
                .putExtra(X + "name", "Fee receipt");
        return Robolectric.buildActivity(AdminNoteCommentActivity.class, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // measure with 0 specs (unspecified size) and then layout in a 1000 by 4000 box make the
        // layout manager bind rows; without it, findViewByPosition would find no child and return
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void aParentSendsAMessageInTheThreadTheDashboardOpens() throws Exception {
        // signIn hands back the intent used to start the dashboard, so the parent's session and
        // the screen match.
        DashboardActivityUna home = Robolectric.buildActivity(DashboardActivityUna.class, TestSupport.signIn("parent", "parent123")).setup().get();
        home.findViewById(R.id.btnMessages).performClick();
        // Runs the click's posted work so the dashboard's startActivity is recorded before it is
        // read below.
        shadowOf(Looper.getMainLooper()).idle();
        // The thread screen is built from the very intent the dashboard started, so its student
        // and parent ids come from the dashboard, not from the test.
        AdminNoteCommentActivity activity = Robolectric.buildActivity(AdminNoteCommentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_comment);
        // The stub thread holds two messages; position 1 is the second one.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("It has been sent to your email.", ((TextView) row(list, 1).findViewById(R.id.txtMessage)).getText().toString());
        ((EditText) activity.findViewById(R.id.editComment)).setText("Thank you.");
        activity.findViewById(R.id.imgAddComment).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The new message is stored with this parent's student 101 and parent id 51, and the input
        // is emptied after sending.
        JsonObject stored = row(server.table("NoteComments"), "Comment", "Thank you.");
        assertEquals("101", stored.get("StudentId").getAsString());
        assertEquals("51", stored.get("ParentId").getAsString());
        assertEquals("", ((EditText) activity.findViewById(R.id.editComment)).getText().toString());
    }

    @Test
    public void aParentDeletesOwnMessageAfterTheConfirm() throws Exception {
        TestSupport.signIn("parent", "parent123");
        AdminNoteCommentActivity activity = openThread("101", "51");
        RecyclerView list = activity.findViewById(R.id.recyclerview_comment);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Only the parent's own message, at position 0, shows a delete icon; the other one hides
        // it.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.delete).getVisibility());
        row(list, 0).findViewById(R.id.delete).performClick();
        // Tapping delete opens a confirm dialog; nothing is removed until its positive button is
        // pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Comment deleted successfully.", ShadowToast.getTextOfLatestToast());
        // The deleted message was NoteComments row 4, which the server no longer holds.
        assertNull(row(server.table("NoteComments"), "Id", "4"));
    }

    @Test
    public void anEmptyThreadShowsChatNotFound() throws Exception {
        TestSupport.signIn("parent2", "parent123");
        // parent2's student 103 and parent 52 have no messages, so the empty-state view is shown
        // instead of rows.
        AdminNoteCommentActivity activity = openThread("103", "52");
        View noRecord = activity.findViewById(R.id.relative_no_record);
        TestSupport.waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals("Chat not found.", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
    }
}
