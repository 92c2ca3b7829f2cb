/*
 * Checks the settings screen for each signed-in role: its title, which rows a teacher and an admin
 * see, and which screen or PDF each tapped row opens. The `click` helper taps a row, runs queued
 * main-looper work, then takes the next started intent, which is null when the tap only shows a
 * toast.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalbenia.radical.ui.ChangePasswordActivity;
import com.dalbenia.radical.ui.ManageDashboardScrollerImagesActivity;
import com.dalbenia.radical.ui.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The returned handle is not kept, because these tests read no server tables.
        SchoolServer.start();
    }

    private SettingsActivity open() {
        Intent intent = new Intent(ctx, SettingsActivity.class).putExtra("extra_activity_from", "Settings");
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private static Intent click(SettingsActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This returns null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void changePasswordOpensItsScreen() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        SettingsActivity activity = open();
        assertEquals("Settings", activity.getSupportActionBar().getTitle().toString());
        assertEquals(ChangePasswordActivity.class.getName(), click(activity, R.id.txtChangePwd).getComponent().getClassName());
    }

    @Test
    public void dashboardImagesShowOnlyForAdmins() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // A teacher does not get the dashboard-images row. Signing in as admin and opening a new
        // screen shows the row and hides the warning card.
        assertEquals(View.GONE, open().findViewById(R.id.txtManageDashboardImages).getVisibility());
        TestSupport.signIn("admin", "admin123");
        SettingsActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtManageDashboardImages).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtWarningCard).getVisibility());
        assertEquals(ManageDashboardScrollerImagesActivity.class.getName(),
                click(activity, R.id.txtManageDashboardImages).getComponent().getClassName());
    }

    @Test
    public void theParentReportsOpenTheirPdfs() throws Exception {
        TestSupport.signIn("admin", "admin123");
        SettingsActivity activity = open();
        // With no app installed that can show a PDF, the tap only toasts.
        click(activity, R.id.txtReport);
        assertEquals("There is no application to show pdf file", ShadowToast.getTextOfLatestToast());

        // Once a PDF viewer is installed, the same row starts a view intent with the server's PDF
        // address and the `application/pdf` type.
        DownloadsActivityTest.installPdfViewer(ctx);
        Intent installed = click(activity, R.id.txtReport);
        assertEquals("http://127.0.0.1:8765/OutPass/MCB/InstalledParents.pdf", installed.getDataString());
        assertEquals("application/pdf", installed.getType());
        // The second report row opens the other parents' list, in the same way.
        assertEquals("http://127.0.0.1:8765/OutPass/MCB/NotInstalledParents.pdf", click(activity, R.id.txtReport_1).getDataString());
    }
}
