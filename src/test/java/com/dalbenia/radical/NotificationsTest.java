/*
 * Drives the notification list screen and the push router against a SchoolServer started before
 * each test, signing in as a parent before any screen is built. The rows helper waits until the
 * list adapter holds an exact count and then lays the list out, so child views exist for title to
 * read and for clicks and scrolls to act on. Tests change the server's Notifications table
 * directly and read rows back from it to check effects on the server, such as the read flag. The
 * cases cover paging with load-more, category and read-status filters, opening an item, routing by
 * push type and retrying a failed page.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.radical.Fragment.PreviousWarningCardFragment;
import com.dalbenia.radical.ui.FragmentHolderActivity;
import com.dalbenia.radical.ui.NotificationActivity;
import com.dalbenia.radical.ui.NotificationDetailActivity;
import com.dalbenia.radical.ui.OutpassActivity;
import com.dalbenia.radical.ui.AdminNoteCommentActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Prefix the app puts before its intent extra keys; tests append names such as "frag_tag" and
     * "ID" to read the extras a screen was started with.
     */
    private static final String X = "MountCarmelBalachaur.intent.extra.";
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before every test; tests then edit and inspect the server's rows through
        // server.table.
        server = SchoolServer.start();
    }

    /**
     * Returns only once the adapter reports exactly count items, then lays the list out so
     * getChildAt returns bound rows; calling it again after a scroll or filter is how tests wait
     * for a reload.
     */
    private static RecyclerView rows(NotificationActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recyclerNotification);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == count);
        // Both measure specs are 0, which is UNSPECIFIED mode; the 1000 by 1000 layout then gives
        // the list real bounds, without which a RecyclerView creates no child views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    /**
     * row is a child index among the laid-out views, not an adapter position, so it matches the
     * adapter only while the list sits at the top.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void unreadOnesShowTwentyAPageAndMoreOnScroll() throws Exception {
        // Copies the first seeded row three times as Ids 31 to 33, and deepCopy leaves that row
        // unchanged; the list then needs a second page: 20 rows on the first load, 3 more after
        // the scroll, 23 in all.
        for (int id = 31; id <= 33; id++) {
            JsonObject n = server.table("Notifications").get(0).getAsJsonObject().deepCopy();
            n.addProperty("Id", id);
            n.addProperty("Title", "Extra " + id);
            server.table("Notifications").add(n);
        }
        TestSupport.signIn("parent", "parent123");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = rows(activity, 20);
        // The last added row, Id 33, is expected at the top of the first page.
        assertEquals("Extra 33", title(list, 0));
        // A scroll far past the end reaches the last row, which is what asks for the next page.
        list.scrollBy(0, 100000);
        rows(activity, 23);
        // Draining the main looper runs any work still posted after the second page; the count
        // must still be 23, so no page is appended twice.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void categoryAndReadStatusFiltersFollowTheServer() throws Exception {
        TestSupport.signIn("parent", "parent123");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        rows(activity, 20);
        // Passing a RoboMenuItem to onOptionsItemSelected selects the category without inflating a
        // menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_cards));
        assertEquals("Warning card", title(rows(activity, 5), 0));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_leave));
        rows(activity, 5);
        // The fab opens a chooser dialog; picking entry 2 narrows the leave category to one row
        // and sets the title asserted below.
        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A ListView item click needs a row view; getView builds one for position 2, passed with
        // position and id 2.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        rows(activity, 1);
        assertEquals("Notifications(Read)", activity.getSupportActionBar().getTitle().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_all));
        rows(activity, 5);
    }

    @Test
    public void tappingAnUnreadOneMarksItReadAndOpensItsScreen() throws Exception {
        TestSupport.signIn("parent", "parent123");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = rows(activity, 20);
        // The seeded row titled "Message" is first; clicking it must start the comment screen.
        assertEquals("Message", title(list, 0));
        list.getChildAt(0).performClick();
        // The intent the click started builds the next screen, which must load two comments.
        AdminNoteCommentActivity chat = Robolectric.buildActivity(AdminNoteCommentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView messages = chat.findViewById(R.id.recyclerview_comment);
        TestSupport.waitFor(() -> messages.getAdapter().getItemCount() == 2);
        // find returns the server's own row object, so the wait sees IsRead change once the app
        // marks the notification read on the server.
        JsonObject row = SchoolServer.find(server.table("Notifications"), "Id", "24");
        TestSupport.waitFor(() -> row.get("IsRead").getAsBoolean());
    }

    @Test
    public void thePushRouterOpensTheScreenForTheType() {
        TestSupport.signIn("parent", "parent123");
        // Built like a push payload: the notice type picks the target screen, and the ID and
        // student extras are forwarded.
        Intent push = new Intent().putExtra(AppUtils.EXTRA_NOTICE_TYPE, "WCardParent").putExtra(AppUtils.EXTRA_ID, "5")
                .putExtra(AppUtils.EXTRA_STUDENT_ID, "101");
        NotificationDetailActivity router = Robolectric.buildActivity(NotificationDetailActivity.class, push).setup().get();
        // The router starts the next screen and finishes itself, as isFinishing confirms.
        Intent cards = shadowOf(router).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals(PreviousWarningCardFragment.TAG, cards.getStringExtra(X + "frag_tag"));
        assertEquals("5", cards.getStringExtra(X + "ID"));
        assertTrue(router.isFinishing());
        // the child's warning cards
        RecyclerView list = Robolectric.buildActivity(FragmentHolderActivity.class, cards).setup().get().findViewById(R.id.recyclerPreviousWork);
        // The adapter is checked for null first because the fragment's list may not have one yet.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // putExtra replaces the type on the same intent and keeps the other extras, so only the
        // type differs in this second routing.
        router = Robolectric.buildActivity(NotificationDetailActivity.class, push.putExtra(AppUtils.EXTRA_NOTICE_TYPE, "Outpass")).setup().get();
        assertEquals(OutpassActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadMoreIsTriedAgainOnTheNextScroll() throws Exception {
        for (int id = 31; id <= 33; id++) {
            JsonObject n = server.table("Notifications").get(0).getAsJsonObject().deepCopy();
            n.addProperty("Id", id);
            server.table("Notifications").add(n);
        }
        TestSupport.signIn("parent", "parent123");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = rows(activity, 20);
        // The shadowed connectivity manager lets the test make the app see no network while the
        // next page is requested.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the load-more triggered by the following scroll fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.scrollBy(0, 100000);
        shadowOf(cm).setActiveNetworkInfo(online);
        // The list already sits at the end, where a further scrollBy moves nothing; stepping back
        // 10 pixels lets the next scroll move the list again and ask for the page once more, which
        // must then bring all 23 rows.
        list.scrollBy(0, -10);
        list.scrollBy(0, 100000);
        rows(activity, 23);
    }
}
