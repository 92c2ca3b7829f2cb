/*
 * Robolectric tests for the screen that lists a class's study videos (VideoSubjectActivity). Each
 * test signs in through TestSupport, opens the screen with intent extras and lets `videos` wait
 * for the server's list to reach the adapter. It then lays the list out so rows exist as child
 * views, and checks titles, the player intent, search filtering, the parent path that reads the
 * class from the session, and a refused answer that lands after the screen is gone. A new server
 * is started before each test, and its reference is kept so the last test can hold its answers.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.radical.ui.VideoActivity;
import com.dalbenia.radical.ui.VideoSubjectActivity;
import com.dalbenia.radical.utils.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class StudyVideosTest {
    /**
     * Application context, used both to build intents and to write session values the screen
     * reads.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // Kept in a field because answerAfterLeaving locks on this object to delay the server's
        // answers.
        server = SchoolServer.start();
    }

    /**
     * Polls the main looper until the first answer fills the adapter, then asserts the exact
     * count, so a list that arrives with the wrong number of rows fails here. A RecyclerView only
     * creates child views once it is measured and laid out; without the two calls below,
     * getChildAt would return null.
     */
    private RecyclerView videos(VideoSubjectActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A spec of 0 is MeasureSpec.UNSPECIFIED, so the list sizes itself freely; the 1000 by
        // 2000 layout is large enough for every row to become a child.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /**
     * The child index equals the adapter position only because the list is laid out from the top
     * and never scrolled.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtVideoTitle)).getText().toString();
    }

    @Test
    public void teacherSeesAClassVideosAndPlaysOne() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        Intent intent = new Intent(ctx, VideoSubjectActivity.class)
                .putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", 1)
                .putExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME", "V-A")
                .putExtra("extra_activity_from", "Videos");
        VideoSubjectActivity activity = Robolectric.buildActivity(VideoSubjectActivity.class, intent).setup().get();
        // The title follows the "extra_activity_from" extra: "Videos" gives "Study Videos" here,
        // and "Links" gives "Study Links" in the parent test.
        assertEquals("Study Videos", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = videos(activity, 2);
        assertEquals("Nouns and Pronouns", title(list, 0));
        assertEquals("Adding Fractions", title(list, 1));

        // Plays the second row; getNextStartedActivity then pops the intent the click started,
        // carrying that row's video id and numeric id.
        list.getChildAt(1).findViewById(R.id.image_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("mat-fractions-01", play.getStringExtra("con_is_video_id"));
        assertEquals(2, play.getIntExtra("MountCarmelBalachaur.intent.extra.ID", 0));
    }

    @Test
    public void searchKeepsTheMatchingTitlesAndClearingRestoresAll() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // Only the class id is passed: the list loads from it alone, without the name or origin
        // extras.
        Intent intent = new Intent(ctx, VideoSubjectActivity.class).putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", 1);
        VideoSubjectActivity activity = Robolectric.buildActivity(VideoSubjectActivity.class, intent).setup().get();
        RecyclerView list = videos(activity, 2);
        EditText search = activity.findViewById(R.id.edtSearch);
        // Upper-case "FRACTION" still keeps "Adding Fractions", so the filter ignores case; the
        // count drops from 2 to 1.
        search.setText("FRACTION");
        assertEquals(1, list.getAdapter().getItemCount());
        // Clearing the box brings back the full list the server sent, without asking again.
        search.setText("");
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void parentFromTheDashboardSeesTheChildClassVideos() throws Exception {
        TestSupport.signIn("parent", "parent123");
        // No class extra is passed, so the screen must fall back to the class id stored in the
        // session, "2" here, which has one video.
        SessionUtils.setClassId(ctx, "2"); // as the dashboard stores the child's class
        Intent intent = new Intent(ctx, VideoSubjectActivity.class).putExtra("extra_activity_from", "Links");
        VideoSubjectActivity activity = Robolectric.buildActivity(VideoSubjectActivity.class, intent).setup().get();
        assertEquals("Study Links", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Decimals", title(videos(activity, 1), 0));
    }

    @Test
    public void leavingTheVideosBeforeARefusedAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // An unknown token makes the server refuse the request (401), so the late answer is a
        // refusal.
        SessionUtils.setToken(ctx, "expired");
        Intent intent = new Intent(ctx, VideoSubjectActivity.class).putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", 1);
        // Passes only if the screen's callback can handle that refusal after the activity has been
        // destroyed without throwing.
        TestSupport.answerAfterLeaving(server, VideoSubjectActivity.class, intent);
    }
}
