/*
 * Exercises sign-in from the login screen through to the first screen each role reaches, against
 * the stub server. signInTo fills the login form, takes the intent the login screen started and
 * builds that activity by class name, so each test can check where a role lands and what it shows.
 * Staff accounts must reach the dashboard with their tiles. Parents and teachers with wards pick
 * from a list first, and a driver gets a separate home. Refused or incomplete sign-ins leave only
 * a toast, with no session and no started screen, and a session stored beforehand sends the login
 * screen straight on.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenia.LoginActivity;
import com.dalbenia.radical.ui.DashboardActivityUna;
import com.dalbenia.radical.ui.DriverDashboardActivity;
import com.dalbenia.radical.ui.KidsActivity;
import com.dalbenia.radical.ui.TeacherWardActivity;
import com.dalbenia.radical.utils.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Before
    public void startServer() throws Exception {
        SchoolServer.start();
    }

    /** Signs in through the login screen and opens the screen it starts. */
    private android.app.Activity signInTo(String user, String password) {
        LoginActivity login = Screens.openLogin();
        Screens.login(login, user, password, true);
        // The started intent's component names the activity to open next.
        Intent next = Screens.next(login);
        try {
            // The class name is resolved reflectively, so one helper can open whichever screen the
            // role was sent to. Passing the intent keeps its extras for the new activity.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test instead of surfacing as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private void assertDashboardWith(String user, String password, String... titles) {
        // The stored session is cleared first, because one test signs in four roles in turn and
        // each earlier sign-in would otherwise remain.
        SessionUtils.clearSession(RuntimeEnvironment.getApplication());
        android.app.Activity home = signInTo(user, password);
        assertEquals(DashboardActivityUna.class, home.getClass());
        try {
            // Tiles may appear only after a server answer, so the check polls until every expected
            // title is shown. Extra tiles are allowed.
            TestSupport.waitFor(() -> Screens.tiles(home).keySet().containsAll(java.util.Arrays.asList(titles)));
        } catch (AssertionError e) {
            // Rethrown with the titles actually shown, so a failure names what the role saw.
            throw new AssertionError(user + " sees " + Screens.tiles(home).keySet(), e);
        }
    }

    @Test
    public void staffSignInOpensTheirRolesDashboard() {
        assertDashboardWith("admin", "admin123", "Classes", "Teachers", "Drivers", "Students Warning Cards");
        assertDashboardWith("teacher", "teacher123", "Student Attendance", "Class Incharge", "Notify", "Warning Cards");
        assertDashboardWith("academic", "academic123", "Student Attendance", "Homework");
        assertDashboardWith("office", "office123", "Fee Collection", "Teacher Attendance", "Contacts");
    }

    @Test
    public void parentChoosesAChildAndSeesItsDashboard() {
        android.app.Activity kids = signInTo("parent", "parent123");
        assertEquals(KidsActivity.class, kids.getClass());
        ListView list = kids.findViewById(R.id.listKids);
        // This parent has two children. Position 1 is the second child, whose name, class and
        // admission number the assertions below expect.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(kids).getNextStartedActivity();
        assertEquals(DashboardActivityUna.class.getName(), intent.getComponent().getClassName());
        DashboardActivityUna home = Robolectric.buildActivity(DashboardActivityUna.class, intent).setup().get();
        assertEquals("Karan Sharma", ((TextView) home.findViewById(R.id.txtStudentName)).getText().toString());
        assertEquals("Class Name : VI", ((TextView) home.findViewById(R.id.txtClassSection)).getText().toString());
        assertEquals("Admission no. : 1002", ((TextView) home.findViewById(R.id.txtAdmissionCode)).getText().toString());
        // The chosen child is kept in the session as the student id.
        assertEquals("102", SessionUtils.getStudentId(home));
        TestSupport.waitFor(() -> Screens.tiles(home).containsKey("Exam Results"));
    }

    @Test
    public void aTeacherWithWardsChoosesAWardAndSeesItsDashboard() {
        android.app.Activity wards = signInTo("teacher2", "teacher123");
        assertEquals(TeacherWardActivity.class, wards.getClass());
        ListView list = wards.findViewById(R.id.listKids);
        // The first ward's name is shown exactly as the server sends it, including its lower-case
        // first letter.
        assertEquals("meera Joshi", list.getAdapter().getItem(0));
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(wards).getNextStartedActivity();
        // CALL_FROM tells the dashboard that the ward list opened it.
        assertEquals("TeacherWard", intent.getStringExtra("MountCarmelBalachaur.intent.extra.CALL_FROM"));
        DashboardActivityUna home = Robolectric.buildActivity(DashboardActivityUna.class, intent).setup().get();
        assertEquals("103", SessionUtils.getStudentId(home));
        TestSupport.waitFor(() -> Screens.tiles(home).containsKey("Exam Results"));
    }

    @Test
    public void driverGoesToTheDriversHome() {
        assertEquals(DriverDashboardActivity.class, signInTo("driver", "driver123").getClass());
    }

    @Test
    public void refusedSignInsShowTheirMessage() {
        LoginActivity login = Screens.openLogin();
        Screens.login(login, "admin", "wrong", true);
        // A wrong password is refused by the server, so its toast is polled for. The next two
        // attempts are checked at once because they are refused before any answer is needed.
        TestSupport.waitFor(() -> "Invalid username or password.".equals(ShadowToast.getTextOfLatestToast()));
        Screens.login(login, "admin", "", true);
        assertEquals("Please enter all required information.", ShadowToast.getTextOfLatestToast());
        Screens.login(login, "admin", "admin123", false);
        assertEquals("Please accept term and conditions to continue.", ShadowToast.getTextOfLatestToast());
        // This account signs in on the server but is refused entry to the app, again after an
        // answer.
        Screens.login(login, "student", "student123", true);
        TestSupport.waitFor(() -> "You are not authenticate to login in app.".equals(ShadowToast.getTextOfLatestToast()));
        // None of the four attempts stored a session or started a screen.
        assertEquals(false, SessionUtils.isLoggedIn(login));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void openingTheAppWhileSignedInGoesStraightHome() throws Exception {
        // The session is stored before the login screen opens, so the screen forwards at once.
        TestSupport.signIn("teacher", "teacher123");
        LoginActivity login = Screens.openLogin();
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardActivityUna.class.getName(), home.getComponent().getClassName());
        assertEquals("teacher", home.getStringExtra("MountCarmelBalachaur.intent.extra.USER_TYPE"));
        // The login screen finishes itself after forwarding, so it does not stay behind the
        // dashboard.
        assertTrue(login.isFinishing());
    }
}
