/*
 * Robolectric tests for the home screen of each sign-in role, run against a stub school server
 * that is started anew before every test. Each test signs in with the shared helper, builds the
 * home activity from the intent that sign-in returns, and waits until the session entity is stored
 * and the tile grid is filled. The tile tests click every tile, check that each started intent
 * names an activity declared in the manifest, and tag each intent with its tile label so lookups
 * can find it by label. Other tests follow a started intent into the next activity by hand, or
 * read the server's tables to see what the app sent.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.LoginActivity;
import com.dalbenia.radical.ui.DashboardActivityUna;
import com.dalbenia.radical.ui.FragmentHolderActivity;
import com.dalbenia.radical.ui.ParentHomeworkNoticeActivity;
import com.dalbenia.radical.ui.SessionListActivity;
import com.dalbenia.radical.ui.ViewDetailsActivity;
import com.dalbenia.radical.ui.WebViewActivity;
import com.dalbenia.radical.utils.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The application context, used here for string resources, the package manager and the API
     * client.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Set in startServer before each test; tests read its tables to check what the app wrote or to
     * change data under the app.
     */
    private SchoolServer server;
    /**
     * Holds the controller of the most recent home(); a second call replaces it, and sessionSwitch
     * uses it to pause and resume the open home.
     */
    private org.robolectric.android.controller.ActivityController<DashboardActivityUna> controller;

    @Before
    public void startServer() throws Exception {
        // Starting the server per test gives each test whatever start() sets up, unaffected by
        // writes from earlier tests.
        server = SchoolServer.start();
    }

    /** Signs in through the launcher and opens the home screen that sign-in started. */
    private DashboardActivityUna home(String user, String password) throws Exception {
        // The returned intent is the one sign-in started, so the home is built with the extras
        // that sign-in passes.
        Intent intent = TestSupport.signIn(user, password);
        // setup() drives create, start and resume, so views and the options menu exist before the
        // wait below.
        controller = Robolectric.buildActivity(DashboardActivityUna.class, intent).setup();
        DashboardActivityUna home = controller.get();
        // Both conditions are needed: without the wait, Screens.tiles could return an empty map
        // and every tile lookup or loop would see nothing.
        TestSupport.waitFor(() -> SessionUtils.getEntity(home) != null && !Screens.tiles(home).isEmpty());
        return home;
    }

    /** Clicks every tile: each opens a screen declared in the manifest (or a listed non-screen action); returns the intents. */
    private List<Intent> clickEveryTile(DashboardActivityUna home, String... noScreen) throws Exception {
        // Intents are collected in the map's iteration order; opened() searches them by label, so
        // order does not matter to callers.
        List<Intent> started = new ArrayList<>();
        List<String> skip = new ArrayList<>(java.util.Arrays.asList(noScreen));
        // The skip check runs after the click, so skipped tiles are still clicked and the intent
        // they start is still taken off the queue.
        skip.addAll(java.util.Arrays.asList("Toppers", "Management", "Facebook")); // a PDF or the browser: no viewer here
        for (Map.Entry<String, View> tile : Screens.tiles(home).entrySet()) {
            tile.getValue().performClick();
            // getNextStartedActivity removes the intent from the queue; taking it before the skip
            // check keeps each tile matched to its own intent rather than to the one before.
            Intent intent = shadowOf(home).getNextStartedActivity();
            if (skip.contains(tile.getKey())) continue;
            assertNotNull("tile " + tile.getKey() + " opens nothing", intent);
            // An intent with no component, such as one that views a URL, is not resolved here;
            // only explicit intents are checked against the manifest.
            if (intent.getComponent() != null) {
                // Throws NameNotFoundException when the component is not declared, which fails the
                // test for that tile.
                ctx.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            }
            // The label goes into the intent as the "tile" extra so opened() can find it later;
            // the intent itself is changed, not copied.
            started.add(intent.putExtra("tile", tile.getKey()));
        }
        return started;
    }

    /**
     * Linear search on the "tile" extra; the first match wins, and a tile that was skipped or not
     * shown raises an AssertionError naming it.
     */
    private static Intent opened(List<Intent> intents, String tile) {
        for (Intent intent : intents) if (tile.equals(intent.getStringExtra("tile"))) return intent;
        throw new AssertionError("no tile " + tile);
    }

    /**
     * The greedy regex drops everything up to the last dot, so
     * "com.dalbenia.radical.ui.BusesActivity" or ".ui.BusesActivity" both give "BusesActivity".
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void badgesAndSchoolNameComeFromTheDashboardInfo() throws Exception {
        DashboardActivityUna home = home("teacher", "teacher123");
        // The notification badge may be empty when the tiles first appear, so the test waits for
        // text before comparing.
        TestSupport.waitFor(() -> ((TextView) home.findViewById(R.id.txtNotificationsCount)).getText().length() > 0);
        assertEquals("3 New", ((TextView) home.findViewById(R.id.txtNotificationsCount)).getText().toString());
        assertEquals("Mount Carmel School", ((TextView) home.findViewById(R.id.home_page_header_title)).getText().toString());
        // The Notices tile carries its own count view inside the tile, separate from the header
        // badges.
        assertEquals("1", ((TextView) Screens.tiles(home).get("Notices").findViewById(R.id.txtCount)).getText().toString());
        assertEquals("1 New", announcements(home));
    }

    /**
     * Returns "" while the badge is hidden, so the waits below match a count only when it is
     * actually shown.
     */
    private static String announcements(DashboardActivityUna home) {
        TextView count = home.findViewById(R.id.txtAnnouncementsCount);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    @Test
    public void theParentsNoticeCountDropsOnceTheChildsNoticeIsOpened() throws Exception {
        DashboardActivityUna home = home("parent", "parent123");
        // The parent starts with two unread announcements; the test opens one and expects the
        // count to fall to one.
        TestSupport.waitFor(() -> "2 New".equals(announcements(home)));
        home.findViewById(R.id.layoutAnnouncements).performClick();
        // Runs the work posted by the click so the started intent is queued before it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Robolectric does not launch the started activity, so the notices screen is built from
        // the intent the home started.
        Activity notices = Robolectric.buildActivity(ParentHomeworkNoticeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Waits for the list to exist and lay out two rows, since the first row is clicked next.
        TestSupport.waitFor(() -> notices.findViewById(R.id.recyclerPreviousWork) != null
                && ((RecyclerView) notices.findViewById(R.id.recyclerPreviousWork)).getChildCount() == 2);
        ((RecyclerView) notices.findViewById(R.id.recyclerPreviousWork)).getChildAt(0).performClick();
        // Opening the detail screen is what the test expects to record the view; the server's
        // notice 502 must then list exactly one entry under Seen.
        Robolectric.buildActivity(ViewDetailsActivity.class, shadowOf(notices).getNextStartedActivity()).setup();
        TestSupport.waitFor(() -> SchoolServer.find(server.table("Notices"), "NoticeId", "502").getAsJsonArray("Seen").size() == 1);
        DashboardActivityUna next = home("parent", "parent123"); // a home within ten minutes keeps its counts: sign in anew
        TestSupport.waitFor(() -> "1 New".equals(announcements(next)));
    }

    @Test
    public void everyAdminTileOpensItsScreen() throws Exception {
        // The admin sign-in has no extra skipped tiles; the asserts then check one screen and two
        // extras.
        List<Intent> opened = clickEveryTile(home("admin", "admin123"));
        assertEquals("DriverListActivity", screen(opened(opened, "Drivers")));
        // The card-type extra selects the card kind; elsewhere "W" gives the Warning Cards title
        // and "A" the Appreciation Cards title.
        assertEquals("W", opened(opened, "Students Warning Cards").getStringExtra("MountCarmelBalachaur.intent.extra.card_type"));
        assertEquals("fromAdminForDownload", opened(opened, "Downloads").getStringExtra("extra_activity_from"));
    }

    @Test
    public void everyAcademicTileOpensItsScreen() throws Exception {
        List<Intent> opened = clickEveryTile(home("academic", "academic123"));
        assertEquals("AdminAttendanceActivity", screen(opened(opened, "Student Attendance")));
    }

    @Test
    public void everyAdministrativeTileOpensItsScreen() throws Exception {
        List<Intent> opened = clickEveryTile(home("office", "office123"));
        assertEquals("CollectionActivity", screen(opened(opened, "Fee Collection")));
        assertEquals("fromAdminForDownload", opened(opened, "Downloads").getStringExtra("extra_activity_from"));
    }

    @Test
    public void everyTransportEventsAndAccountsTileOpensItsScreen() throws Exception {
        // Each call signs in anew as another role and replaces the controller; the three roles
        // share one test only to check one tile each.
        assertEquals("BusesActivity", screen(opened(clickEveryTile(home("transport", "transport123")), "Buses")));
        assertEquals("GalleryActivity", screen(opened(clickEveryTile(home("events", "events123")), "Gallery")));
        assertEquals("DefaulterActivity", screen(opened(clickEveryTile(home("accounts", "accounts123")), "Defaulters")));
    }

    @Test
    public void everyTeacherTileOpensItsScreen() throws Exception {
        List<Intent> opened = clickEveryTile(home("teacher", "teacher123"));
        // Test DB starts a URL intent, so it is checked by its data string built from the base_url
        // resource rather than by component.
        assertEquals(ctx.getString(R.string.base_url) + "TestDB/MCB/index.html", opened(opened, "Test DB").getDataString());
        Intent cards = opened(opened, "Warning Cards");
        assertEquals(FragmentHolderActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("W", cards.getStringExtra("MountCarmelBalachaur.intent.extra.card_type"));
        assertEquals("Teacher", cards.getStringExtra("MountCarmelBalachaur.intent.extra.CALL_FROM"));
        assertEquals("Syllabus Summary", opened(opened, "Syllabus").getStringExtra("MountCarmelBalachaur.intent.extra.CALL_FROM"));
    }

    @Test
    public void everyParentTileOpensItsScreen() throws Exception {
        // Web Portal is listed as a non-screen action here; its launch and result are checked in
        // aScannedWebPortalCodeIsSentAndStored.
        List<Intent> opened = clickEveryTile(home("parent", "parent123"), "Web Portal");
        Intent attendance = opened(opened, "Attendance");
        // The default of 0 makes a missing student id fail; 101 is the id the server gives the
        // parent's child.
        assertEquals(101, attendance.getIntExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", 0));
        assertEquals("ParentPerformanceActivity", screen(opened(opened, "Exam Results")));
    }

    @Test
    public void theParentsCardsBoxListsTheChildsCards() throws Exception {
        DashboardActivityUna home = home("parent", "parent123");
        home.findViewById(R.id.layoutWarningCard).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        FragmentHolderActivity cards = Robolectric.buildActivity(FragmentHolderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView list = cards.findViewById(R.id.recyclerPreviousWork);
        // Checks the adapter count rather than laid-out children, so no manual measure and layout
        // is needed.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aboutUsLoadsTheSchoolsPageThatTheServerServes() throws Exception {
        DashboardActivityUna home = home("teacher", "teacher123");
        Screens.tiles(home).get("About Us").performClick();
        // The started intent is turned into a real WebViewActivity to read its title and the URL
        // it loaded.
        WebViewActivity about = Robolectric.buildActivity(WebViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("About School", about.getSupportActionBar().getTitle().toString());
        String url = shadowOf((android.webkit.WebView) about.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(ctx.getString(R.string.base_url) + "/AboutSchool/MCB.html", url);
        // Fetches the same URL over HTTP to confirm the stub server answers it with the school
        // page.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes()).contains("Mount Carmel School"));
    }

    @Test
    public void aScannedWebPortalCodeIsSentAndStored() throws Exception {
        DashboardActivityUna home = home("parent", "parent123");
        // A fake scanner result carrying the SCAN_RESULT and SCAN_RESULT_FORMAT extras that the
        // home reads back.
        Intent scan = new Intent().putExtra("SCAN_RESULT", "PORTAL-42").putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        Screens.tiles(home).get("Web Portal").performClick();
        // The tile starts the scanner for a result; receiveResult hands the fake scan back through
        // the home's result callback.
        Intent scanner = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, scan);
        // The app sends the code in the background, so the test waits until the server's QrLogins
        // table has a row, then checks its code and user.
        TestSupport.waitFor(() -> server.table("QrLogins").size() > 0);
        assertEquals("PORTAL-42", server.table("QrLogins").get(0).getAsJsonObject().get("QRCode").getAsString());
        assertEquals("parent", server.table("QrLogins").get(0).getAsJsonObject().get("UserName").getAsString());
    }

    @Test
    public void sessionSwitchOpensTheSessionListAndComesBackAsAdmin() throws Exception {
        DashboardActivityUna home = home("academic", "academic123");
        // Triggers the session item through the real options menu, so the item must be present for
        // this role.
        shadowOf(home).getOptionsMenu().performIdentifierAction(R.id.action_session, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SessionListActivity.class.getName(), request.intent.getComponent().getClassName());
        // The result below is delivered against this same recorded request, so its request code
        // must be the one checked here.
        assertEquals(300, request.requestCode);
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        // The test expects the tile set to change after the result followed by a pause and resume;
        // the Classes tile marks that change.
        controller.pause().resume();
        TestSupport.waitFor(() -> Screens.tiles(home).containsKey("Classes"));
    }

    @Test
    public void logoutAfterTheConfirmClearsTheSession() throws Exception {
        DashboardActivityUna home = home("teacher", "teacher123");
        // Kept before logout so the API call at the end can check that the server no longer
        // accepts it.
        String token = SessionUtils.getToken(home);
        // Calls the handler directly with a fake menu item, so no inflated menu is needed.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        AlertDialog confirm = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda store the intent it polls, since captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(SessionUtils.isLoggedIn(home));
        // 401 is the HTTP Unauthorized status, showing the old token was ended on the server as
        // well as cleared locally.
        assertEquals(401, com.dalbenia.data.api.ApiClient.getInstance(ctx).getApiService()
                .getDashboardInfo(token, new com.google.gson.JsonObject()).execute().code());
    }
}
