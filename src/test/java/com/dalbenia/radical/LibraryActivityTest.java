/*
 * Drives the library screen under Robolectric against the stub school server, which is started
 * before each test. Each test signs in as a parent first, so the screen has a session, then builds
 * a fresh activity. The first two tests wait for the asynchronous load and check either the listed
 * book titles or the no-record view. The third removes the network before creating the screen and
 * expects only the no-network toast.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dalbenia.radical.ui.LibraryActivity;
import com.dalbenia.radical.utils.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
    /**
     * Application context, used to reach the connectivity service and the no-network string.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        SchoolServer.start();
    }

    private LibraryActivity open() {
        // setup() runs create, start and resume, so the screen starts loading as soon as it is
        // opened.
        return Robolectric.buildActivity(LibraryActivity.class).setup().get();
    }

    @Test
    public void parentSeesTheBooksIssuedToTheChild() throws Exception {
        TestSupport.signIn("parent", "parent123");
        LibraryActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerLibraryData);
        // The adapter is filled only after the server answers, so the test polls for rows before
        // touching the list.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no row views until it is measured and laid out; without these two
        // calls getChildAt(0) is null. A 2000-pixel height leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("The Jungle Book", ((TextView) list.getChildAt(0).findViewById(R.id.txtBookName)).getText().toString());
        assertEquals("Malgudi Days", ((TextView) list.getChildAt(1).findViewById(R.id.txtBookName)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.relative_no_record).getVisibility());
    }

    @Test
    public void childWithNoBooksShowsTheNoRecordView() throws Exception {
        // The test expects this account's child to have no issued books, so the list stays empty
        // and the no-record view becomes visible.
        TestSupport.signIn("parent2", "parent123");
        LibraryActivity activity = open();
        View noRecord = activity.findViewById(R.id.relative_no_record);
        TestSupport.waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerLibraryData)).getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkOnlyTheMessageShows() throws Exception {
        TestSupport.signIn("parent", "parent123");
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection when the activity is created, so
        // the check happens at startup and no request is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        LibraryActivity activity = open();
        assertEquals(ctx.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(activity.getIntent().getExtras());
        assertEquals(View.GONE, activity.findViewById(R.id.relative_no_record).getVisibility());
    }
}
