/*
 * Robolectric tests for the transport screens. A bus screen holds two fragments, one listing trips
 * and one listing students. A trip-choice dialog leads either to trip attendance or to map
 * tracking, and the driver's dashboard opens the same two screens for the current trip. Helpers
 * wait for lists and find fragments by type, and `map` obtains the GoogleMap through getMapAsync
 * so markers and camera can be checked. The server reference is used to read the TripAttendance
 * rows that a submission writes, to add LocationLogs rows before a refresh, and to hold answers
 * for the refusal test.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.radical.Fragment.BusTripFragment;
import com.dalbenia.radical.Fragment.VehicleStudent;
import com.dalbenia.radical.dialog.ChooseTripAttendanceDialog;
import com.dalbenia.radical.ui.BusTrackingActivity;
import com.dalbenia.radical.ui.BusTripActivity;
import com.dalbenia.radical.ui.DriverAttendanceActivity;
import com.dalbenia.radical.ui.DriverDashboardActivity;
import com.dalbenia.radical.utils.SessionUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    /**
     * Prefix shared by the screens' extra keys.
     */
    private static final String X = "MountCarmelBalachaur.intent.extra.";
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // Kept for reading and adding table rows and for answerAfterLeaving's lock.
        server = SchoolServer.start();
    }

    /** Opens the bus's trip screen with the extras it reads, as the buses list would. */
    private BusTripActivity openBus(String routeId) throws Exception {
        TestSupport.signIn("driver", "driver123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusTripActivity.class)
                .putExtra(X + "BUS_NUMBER", "PB10AB1234").putExtra(X + "BUS_ID", 7).putExtra(X + "TRIP_ID", 501)
                .putExtra(X + "ROUTE_ID", routeId).putExtra(X + "IS_ON_TRIP", true);
        return Robolectric.buildActivity(BusTripActivity.class, intent).setup().get();
    }

    /**
     * Returns the first attached fragment of the type, or null; the null lets waitFor poll until a
     * dialog fragment is added.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Waits for at least the given row count, then lays out so rows become child views. The id is
     * looked up from a root view because both fragments use recyclerTrips.
     */
    private static RecyclerView list(View root, int id, int rows) {
        RecyclerView list = root.findViewById(id);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() >= rows);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the first trip row with the given name and picks a choice in the trip dialog; gives the screen started. */
    private static Intent chooseForTrip(BusTripActivity activity, String tripName, int choiceId) {
        RecyclerView trips = list(fragment(activity, BusTripFragment.class).getView(), R.id.recyclerTrips, 2);
        for (int i = 0; i < trips.getChildCount(); i++) {
            if (text(trips.getChildAt(i), R.id.txtTripName).equals(tripName)) {
                trips.getChildAt(i).performClick();
                break;
            }
        }
        TestSupport.waitFor(() -> fragment(activity, ChooseTripAttendanceDialog.class) != null);
        fragment(activity, ChooseTripAttendanceDialog.class).getDialog().findViewById(choiceId).performClick();
        // A condition that is already true still drains the main looper once, so the choice's
        // posted work has started its activity before it is read.
        TestSupport.waitFor(() -> true);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The callback is delivered through the main looper, so waitFor's idling is what fills the
     * one-element holder a lambda can write to.
     */
    private static GoogleMap map(BusTrackingActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        TestSupport.waitFor(() -> map[0] != null);
        return map[0];
    }

    /**
     * A tolerance of 1e-9 degrees only absorbs double rounding in parsing the logged positions.
     */
    private static void assertAt(Marker marker, double lat, double lng) {
        assertEquals(lat, marker.getPosition().latitude, 1e-9);
        assertEquals(lng, marker.getPosition().longitude, 1e-9);
    }

    /**
     * Keeps draining the main looper for half a second of wall-clock time, polling every 10 ms, so
     * delayed marker or camera updates land before counts are checked.
     */
    private static void settle() {
        long until = System.currentTimeMillis() + 500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void busShowsTheRouteTripsAndTheStudentsOnIt() throws Exception {
        BusTripActivity activity = openBus("11");
        assertEquals("PB10AB1234", activity.getSupportActionBar().getTitle().toString());
        RecyclerView trips = list(fragment(activity, BusTripFragment.class).getView(), R.id.recyclerTrips, 2);
        assertEquals(2, trips.getAdapter().getItemCount());
        assertEquals("Morning Pick", text(trips.getChildAt(0), R.id.txtTripName));
        assertEquals("Afternoon Drop", text(trips.getChildAt(1), R.id.txtTripName));
        // The students fragment also uses recyclerTrips, so the search starts from its own view
        // and not from the activity's.
        RecyclerView students = list(fragment(activity, VehicleStudent.class).getView(), R.id.recyclerTrips, 2);
        assertEquals(2, students.getAdapter().getItemCount());
        assertEquals("Riya Sharma", text(students.getChildAt(0), R.id.txtStudentName));
        assertEquals("Neha Verma", text(students.getChildAt(1), R.id.txtStudentName));
        assertEquals("V-A", text(students.getChildAt(1), R.id.txtStudentClass));
    }

    @Test
    public void emptyRouteShowsTheEmptyViews() throws Exception {
        BusTripActivity activity = openBus("13");
        View tripsEmpty = fragment(activity, BusTripFragment.class).getView().findViewById(android.R.id.empty);
        View studentsEmpty = fragment(activity, VehicleStudent.class).getView().findViewById(android.R.id.empty);
        // Route "13" must show both fragments' empty views, each once its own answer has come.
        TestSupport.waitFor(() -> tripsEmpty.getVisibility() == View.VISIBLE && studentsEmpty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void tripAttendanceListsTheTripStudentsWithTheirSwitches() throws Exception {
        // The attendance choice on the morning trip passes that trip's id (501) on.
        Intent started = chooseForTrip(openBus("11"), "Morning Pick", R.id.txt_student_bus_attendance);
        assertEquals(DriverAttendanceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(501, started.getIntExtra(X + "TRIP_ID", 0));
        DriverAttendanceActivity attendance = open(DriverAttendanceActivity.class, started);
        RecyclerView students = list(attendance.getWindow().getDecorView(), R.id.recyclerStudents, 2);
        assertEquals("Riya Sharma", text(students.getChildAt(0), R.id.txtStudentName));
        // The switch states come from the stored attendance: the first student is off and the
        // second is on.
        assertFalse(((SwitchCompat) students.getChildAt(0).findViewById(R.id.switch_compat)).isChecked());
        assertTrue(((SwitchCompat) students.getChildAt(1).findViewById(R.id.switch_compat)).isChecked());
        // A trip picked from the list is only viewed: submitting is for the driver's own trip.
        assertNull(shadowOf(attendance).getOptionsMenu().findItem(R.id.action_done));
    }

    @Test
    public void driverMarksTheCurrentTripFromHomeAndTracksIt() throws Exception {
        TestSupport.signIn("driver", "driver123");
        DriverDashboardActivity home = open(DriverDashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DriverDashboardActivity.class));
        home.findViewById(R.id.btn_trip_attendance).performClick();
        DriverAttendanceActivity activity = open(DriverAttendanceActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView students = list(activity.getWindow().getDecorView(), R.id.recyclerStudents, 2);
        // The out-pass icon shows only on the row of a student who has an out-pass.
        assertEquals(View.GONE, students.getChildAt(0).findViewById(R.id.imageOutPass).getVisibility());
        assertEquals(View.VISIBLE, students.getChildAt(1).findViewById(R.id.imageOutPass).getVisibility());
        students.getChildAt(1).findViewById(R.id.imageOutPass).performClick();
        // The view intent's data is a URL served by the test server; reading it checks that it
        // points at the right out-pass text.
        try (InputStream outPass = new URL(shadowOf(activity).getNextStartedActivity().getDataString()).openStream()) {
            assertEquals("Out-pass: Neha Verma leaves with her father at 1 PM", new String(outPass.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Toggles both switches, so the first student goes to present and the second to absent;
        // the stored statuses below are 1 and 0.
        students.getChildAt(0).findViewById(R.id.switch_compat).performClick();
        students.getChildAt(1).findViewById(R.id.switch_compat).performClick();
        // clickMenuItem is true only if the done item exists, unlike the read-only attendance in
        // the earlier test.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_done));
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to mark attendance ?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "Attendance marked successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The submission reaches the server's TripAttendance table.
        assertEquals(1, status(501, 101));
        assertEquals(0, status(501, 103));
        home.findViewById(R.id.btn_trip_tracking).performClick();
        // The dashboard's tracking button opens the map for the current trip, which shows one
        // marker at its last logged point.
        GoogleMap map = map(open(BusTrackingActivity.class, shadowOf(home).getNextStartedActivity()));
        TestSupport.waitFor(() -> map.getMarkers().size() == 1);
        assertAt(map.getMarkers().get(0), 30.9050, 75.8600);
    }

    @Test
    public void withoutACurrentTripTheServerMessageShowsAndNothingIsListed() throws Exception {
        TestSupport.signIn("admin", "admin123");
        // No trip extra is passed, and the admin has no current trip, so the server answers with
        // its message.
        DriverAttendanceActivity activity = open(DriverAttendanceActivity.class, new Intent(RuntimeEnvironment.getApplication(), DriverAttendanceActivity.class));
        TestSupport.waitFor(() -> "Trip not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerStudents)).getAdapter().getItemCount());
    }

    /**
     * Scans every attendance row for the trip and student pair, and also checks that the row was
     * marked by the driver. Returns -1 when no row matches, so a missing write fails the caller's
     * comparison with a visible value.
     */
    private int status(int tripId, int studentId) {
        for (JsonElement e : server.table("TripAttendance")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("TripId").getAsInt() == tripId && row.get("StudentId").getAsInt() == studentId) {
                assertEquals("driver", row.get("MarkedBy").getAsString());
                return row.get("StatusId").getAsInt();
            }
        }
        return -1;
    }

    @Test
    public void trackingARunningTripShowsTheBusLastPosition() throws Exception {
        // Location permissions are granted before the tracking screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent started = chooseForTrip(openBus("11"), "Morning Pick", R.id.txt_show_tracking);
        assertEquals(BusTrackingActivity.class.getName(), started.getComponent().getClassName());
        // A running trip is marked as on trip, which selects the last-position view.
        assertTrue(started.getBooleanExtra(X + "IS_ON_TRIP", false));
        BusTrackingActivity activity = open(BusTrackingActivity.class, started);
        GoogleMap map = map(activity);
        TextView busNumber = activity.findViewById(R.id.txt_bus_number);
        // The bus number label is set once the answer arrives, so this also shows that the
        // position has been handled.
        TestSupport.waitFor(() -> busNumber.getText().toString().startsWith("Bus No"));
        List<Marker> markers = map.getMarkers();
        assertEquals(1, markers.size());
        assertAt(markers.get(0), 30.9050, 75.8600);
        // The marker's title is the logged time formatted for display.
        assertEquals("Dec 16 2026  7:10 AM", markers.get(0).getTitle());
        assertEquals("Bus No :PB10AB1234", busNumber.getText().toString());
        // The camera zooms to 15 on the single marker.
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
    }

    /**
     * TRIP_ID is passed here as a String, unlike openBus's int.
     */
    private BusTrackingActivity track(String tripId, boolean onTrip) throws Exception {
        TestSupport.signIn("driver", "driver123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusTrackingActivity.class)
                .putExtra(X + "TRIP_ID", tripId).putExtra(X + "BUS_NUMBER", "PB10AB1234").putExtra(X + "IS_ON_TRIP", onTrip);
        return open(BusTrackingActivity.class, intent);
    }

    @Test
    public void trackingAFinishedTripDrawsItsRouteFromStartToEnd() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent started = chooseForTrip(openBus("11"), "Afternoon Drop", R.id.txt_show_tracking);
        // The afternoon trip has finished, so IS_ON_TRIP is false and the screen draws the whole
        // route.
        assertFalse(started.getBooleanExtra(X + "IS_ON_TRIP", true));
        GoogleMap map = map(open(BusTrackingActivity.class, started));
        // Settling after three markers appear gives any extra marker time to be added before the
        // exact count below.
        TestSupport.waitFor(() -> map.getMarkers().size() >= 3);
        settle();
        List<Marker> markers = map.getMarkers();
        // one marker a point: the start point gets no second, plain marker
        assertEquals(3, markers.size());
        assertAt(markers.get(0), 30.9100, 75.8500);
        assertAt(markers.get(1), 30.9150, 75.8550);
        assertAt(markers.get(2), 30.9200, 75.8650);
        assertEquals("Dec 15 2026 02:00PM", markers.get(0).getTitle());
        // The camera is centred on the route's middle point.
        assertEquals(30.9150, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void tappingAStudentsPhoneCallsTheirNumber() throws Exception {
        // CALL_PHONE is granted so the tap starts ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        BusTripActivity activity = openBus("11");
        RecyclerView students = list(fragment(activity, VehicleStudent.class).getView(), R.id.recyclerTrips, 2);
        students.getChildAt(1).findViewById(R.id.imgPhone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI uses the phone number of the second student's row.
        assertEquals("tel:9800000103", call.getDataString());
    }

    @Test
    public void runningTripWithoutAPositionSaysNoDataAndOkCloses() throws Exception {
        // Trip 503 is running but has no logged position.
        BusTrackingActivity activity = track("503", true);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "No data found.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's OK button finishes the screen, and no marker has been drawn.
        TestSupport.waitFor(activity::isFinishing);
        assertTrue(map(activity).getMarkers().isEmpty());
    }

    @Test
    public void refreshMovesTheMarkerToTheNewLastPosition() throws Exception {
        BusTrackingActivity activity = track("501", true);
        GoogleMap map = map(activity);
        // Settling after the first marker keeps a late first answer from overwriting the refreshed
        // one.
        TestSupport.waitFor(() -> map.getMarkers().size() == 1);
        settle();
        JsonObject log = new JsonObject();
        log.addProperty("TripId", 501);
        log.addProperty("LoggedAt", "2026-12-16T07:15:00");
        log.addProperty("Location", "30.9100,75.8700");
        // A newer log row for trip 501 becomes its last position when the screen asks again.
        server.table("LocationLogs").add(log);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_refresh));
        // The exact longitude check tells the moved marker from the old one, and a size of 1 shows
        // that the old marker was replaced rather than kept.
        TestSupport.waitFor(() -> map.getMarkers().size() == 1 && map.getMarkers().get(0).getPosition().longitude == 75.8700);
        assertEquals("Dec 16 2026  7:15 AM", map.getMarkers().get(0).getTitle());
        assertEquals(30.9100, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void trackingWithoutANetworkLeavesNoWaitDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestSupport.signIn("driver", "driver123");
        // Removing the active network makes the screen find no connection when it opens.
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BusTrackingActivity activity = open(BusTrackingActivity.class, new Intent(RuntimeEnvironment.getApplication(), BusTrackingActivity.class)
                .putExtra(X + "TRIP_ID", "501").putExtra(X + "IS_ON_TRIP", true));
        map(activity);
        // Whatever wait dialog the screen created must not be left showing.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheBusBeforeARefusedStudentsAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("driver", "driver123");
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        // Only the route extra is given: the students request still goes out, and its refused
        // answer arrives after the screen is destroyed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusTripActivity.class).putExtra(X + "ROUTE_ID", "11");
        TestSupport.answerAfterLeaving(server, BusTripActivity.class, intent);
    }
}
