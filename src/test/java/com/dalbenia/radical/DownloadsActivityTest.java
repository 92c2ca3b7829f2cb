/*
 * Tests the downloads screen for parent, teacher and office sign-ins against the stub server:
 * listing a class's files, saving one under SchoolApp in external storage, and opening it through
 * a FileProvider content URI with a viewer that matches its MIME type. Before each test the server
 * is started and FileProvider's static root cache is cleared, because external storage moves
 * between tests. Tests that open a file first register a fake viewer in the shadow package
 * manager. The remaining tests cover a class with no files and a file removed from the server
 * after the list was shown.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.radical.ui.DownloadsActivity;
import com.dalbenia.radical.utils.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsActivityTest {
    /**
     * The application context, used for sign-in session values, the package manager and string
     * resources.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Set before each test; one test removes a row from its Downloads table to make a download
     * fail.
     */
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
        // Must run before any activity builds a content URI, or FileProvider would use roots
        // cached for an earlier test's storage folder.
        clearFileProviderRoots();
    }

    /** FileProvider keeps its roots in a static cache, but each test gets a new external storage folder. */
    static void clearFileProviderRoots() throws Exception {
        // Reflection on the private static field named "sCache"; if the library has no such field
        // this throws NoSuchFieldException and every test in the class fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A PDF viewer on the device, so the app's check for one finds it. */
    static void installPdfViewer(Context ctx) throws Exception {
        // The viewer exists only in the shadow package manager; no class with this name is needed
        // for resolution.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.PdfActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Both content and http schemes are accepted with the PDF type, so a lookup for either
        // kind of PDF intent resolves to this viewer.
        filter.addDataScheme("content");
        filter.addDataScheme("http");
        filter.addDataType("application/pdf");
        // The activity is registered before its filter is attached, since the filter belongs to
        // that registered component.
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    private DownloadsActivity open(Intent intent) {
        // setup() drives create, start and resume, so the list request starts before the test
        // looks at the views.
        return Robolectric.buildActivity(DownloadsActivity.class, intent).setup().get();
    }

    private RecyclerView listOf(DownloadsActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.downloads_recycler);
        // Waits only for a non-empty adapter, so an empty list times out here instead of failing
        // the count check below.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Measuring and laying out by hand makes RecyclerView create row views; without it
        // getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /**
     * The row is a laid-out child index, which matches the adapter position only while every row
     * fits in the 1000 by 2000 layout.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtFileName)).getText().toString();
    }

    @Test
    public void parentDownloadsAFileAndItOpens() throws Exception {
        TestSupport.signIn("parent", "parent123");
        SessionUtils.setClassId(ctx, "1"); // as the dashboard stores the child's class
        installPdfViewer(ctx);
        DownloadsActivity activity = open(new Intent(ctx, DownloadsActivity.class));
        RecyclerView list = listOf(activity, 2);
        assertEquals("Unit_Test_1.pdf", name(list, 0));
        assertEquals("Holiday_Homework.pdf", name(list, 1));

        // The click starts the download and then the viewer; peek waits without removing the
        // intent, and the next line takes it.
        list.getChildAt(0).findViewById(R.id.imgDownload).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // The URI's authority must be the app's FileProvider authority and its path must end in
        // the SchoolApp folder and file name.
        assertEquals("com.dalbenia.radical.provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/SchoolApp/Unit_Test_1.pdf"));
        File file = new File(Environment.getExternalStorageDirectory(), "SchoolApp/Unit_Test_1.pdf");
        // Reading the saved file back proves the download wrote the server's bytes, not just that
        // a viewer was started.
        assertEquals("Class V unit test 1: questions 1-20", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void teacherOpensAClassFilesFromUploadedPdf() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        installPdfViewer(ctx);
        // A teacher passes the class as an int id and a name; the name is appended to the screen
        // title.
        Intent intent = new Intent(ctx, DownloadsActivity.class)
                .putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", 1)
                .putExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME", "V-A");
        DownloadsActivity activity = open(intent);
        assertEquals("Downloads - V-A", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = listOf(activity, 2);

        // The second row is the holiday homework file, so this checks that the tapped row decides
        // which file is saved.
        list.getChildAt(1).findViewById(R.id.imgDownload).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().getPath().endsWith("/SchoolApp/Holiday_Homework.pdf"));
        File file = new File(Environment.getExternalStorageDirectory(), "SchoolApp/Holiday_Homework.pdf");
        assertEquals("Class V holiday homework: read two stories", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void officeListsTheClassPickedInTheClassList() throws Exception {
        TestSupport.signIn("office", "office123");
        // Only the listed count is checked; no file is opened for this role.
        listOf(open(new Intent(ctx, DownloadsActivity.class)
                .putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", 1)
                .putExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME", "V-A")), 2);
    }

    @Test
    public void classWithNoFilesShowsTheNoRecordView() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // The server has no files for class 2, so the list stays empty and the no-record view must
        // show.
        DownloadsActivity activity = open(new Intent(ctx, DownloadsActivity.class)
                .putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", 2)
                .putExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME", "VI-A"));
        View noRecord = activity.findViewById(R.id.relative_no_record);
        TestSupport.waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals("Download not found.", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void aFileGoneFromTheServerGivesTheMessageAndLeavesNoPartialFile() throws Exception {
        TestSupport.signIn("parent", "parent123");
        SessionUtils.setClassId(ctx, "1");
        DownloadsActivity activity = open(new Intent(ctx, DownloadsActivity.class));
        RecyclerView list = listOf(activity, 2);
        // The row stays in the shown list but the server no longer has the file, so the tap below
        // starts a download that fails.
        server.table("Downloads").remove(1);

        list.getChildAt(1).findViewById(R.id.imgDownload).performClick();
        // The not_responding toast is the sign that the failure was handled; after it, no file may
        // remain and no viewer may have started.
        TestSupport.waitFor(() -> ctx.getString(R.string.not_responding).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SchoolApp/Holiday_Homework.pdf").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
    @Test
    public void aWordFileOpensAsAWordDocument() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        installPdfViewer(ctx);
        // A separate Word viewer is added while the PDF viewer is also present, so the test checks
        // the MIME type chosen, not just that some viewer exists.
        ComponentName word = new ComponentName("org.example.viewer", "org.example.viewer.WordActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("content");
        filter.addDataType("application/msword");
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(word);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(word, filter);
        // Class 3 has a single file on the server, listed as one row, and it is a Word document.
        DownloadsActivity activity = open(new Intent(ctx, DownloadsActivity.class)
                .putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", 3));
        RecyclerView list = listOf(activity, 1);

        list.getChildAt(0).findViewById(R.id.imgDownload).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("application/msword", shadowOf(activity).getNextStartedActivity().getType());
    }
}
