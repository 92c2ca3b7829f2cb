/*
 * Robolectric tests of the appointments feature, run against a stub school server that is started
 * fresh before each test, so every test begins from the same seeded Appointments table of three
 * rows (as emptyReasonSendsNothing and the admin's first list show). Helpers open the list screen,
 * fire toolbar menu items, lay out the RecyclerView to read row texts, and fill in the request
 * form, while idle and settle drain the main looper and wait out server calls. Tests sign in as
 * parent or admin through TestSupport and cover listing, requesting, approving, rejecting and
 * filtering, a server refusal, and the screen being destroyed or recreated mid-action.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.core.model.Appointment;
import com.dalbenia.radical.dialog.AppointmentApproveRejectDialog;
import com.dalbenia.radical.dialog.AppointmentFilterDialog;
import com.dalbenia.radical.ui.AppointmentListActivity;
import com.dalbenia.radical.ui.RequestAppointmentActivity;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.SessionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test keeps rows added or decided in one test out of the next.
        server = SchoolServer.start();
    }

    private static void idle() {
        // Robolectric's paused main looper does not run queued tasks by itself, so work posted by
        // a click or a dismiss only happens once this drains the queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private JsonArray appointments() {
        return server.table("Appointments");
    }

    private static DatePickerDialog openDatePicker(RequestAppointmentActivity activity) {
        click(activity.findViewById(R.id.txtRequestDate));
        // The tap shows the picker as a fragment; looking it up by its tag gives the test direct
        // access to its date listener.
        return (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("date_dialog");
    }

    /** The appointments screen as the dashboard's Appointment tile opens it (no extras), its list loaded. */
    private static AppointmentListActivity openList() {
        return openListScreen().get();
    }

    /** openList, as a screen that a test can turn or leave. */
    private static ActivityController<AppointmentListActivity> openListScreen() {
        // setup() runs the whole start-up, so the screen's first server call is already under way
        // when settle waits on it.
        ActivityController<AppointmentListActivity> screen = Robolectric.buildActivity(AppointmentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppointmentListActivity.class)).setup();
        settle();
        return screen;
    }

    /** Waits for the server call behind the latest "Please wait..." dialog. */
    private static void settle() {
        // Reads whichever dialog Robolectric saw shown last, so it waits on the intended call only
        // when no other dialog has been shown since that one.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private static void menuClick(Activity activity, int id) {
        // Fires the item through the toolbar menu as a tap would, reaching the screen's own
        // handler.
        menu(activity).performIdentifierAction(id, 0);
        idle();
    }

    private static List<View> rows(AppointmentListActivity list) {
        RecyclerView recycler = list.findViewById(R.id.recyclerAppointments);
        // Robolectric lays nothing out on its own; measuring at 1080 wide and up to 20000 tall
        // gives the RecyclerView room to bind every row, so getChildCount covers the whole list
        // rather than one screenful.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        // A list that is not visible, as when the no-record view is shown, yields an empty result
        // whatever its children.
        for (int i = 0; recycler.getVisibility() == View.VISIBLE && i < recycler.getChildCount(); i++) rows.add(recycler.getChildAt(i));
        return rows;
    }

    private static List<String> texts(AppointmentListActivity list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    /** Taps the request action, fills in the form (a date so many days on, the slot) and hands its result back. */
    private static void request(AppointmentListActivity list, int daysOn, boolean afternoon, String reason) {
        menuClick(list, R.id.action_request);
        // The list starts the form for a result; the recorded intent is used both to build the
        // form and to route the form's result back.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        RequestAppointmentActivity form = Robolectric.buildActivity(RequestAppointmentActivity.class, started.intent).setup().get();
        // With daysOn 0 the picker is never touched and the form keeps its own default date, which
        // the first test expects to be today.
        if (daysOn > 0) {
            DatePickerDialog picker = openDatePicker(form);
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, daysOn);
            // Calls the picker's listener directly, as choosing that day in the picker would.
            picker.getOnDateSetListener().onDateSet(picker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            picker.dismiss();
            idle();
        }
        click(form.findViewById(afternoon ? R.id.radioButtonAfterNoon : R.id.radioButtonMorning));
        ((EditText) form.findViewById(R.id.edtReason)).setText(reason);
        click(form.findViewById(R.id.btnSubmit));
        // The success toast is checked only after the form has finished, which happens once its
        // submission has been answered.
        TestSupport.waitFor(form::isFinishing);
        assertEquals("Appointment requested successfully.", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass results between activities, so the form's result is handed to
        // the list by hand; the list then reloads, which settle waits for.
        shadowOf(list).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        settle();
    }

    private static String date(int daysOn) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysOn);
        // Same pattern as the list's date text; for example request(list, 3, true, ...) is
        // expected to show date(3) followed by " (Afternoon)".
        return DateUtils.formatDate("MMM dd, yyyy", day.getTimeInMillis());
    }

    @Test
    public void parentRequestsTwoAppointmentsAndSeesThemPending() throws Exception {
        TestSupport.signIn("parent", "parent123");
        AppointmentListActivity list = openList();
        assertTrue(menu(list).findItem(R.id.action_request).isVisible());
        assertEquals(List.of("Pending", "Pending"), texts(list, R.id.txtApptStatus)); // the other parent's is not listed
        request(list, 3, true, "Fee concession");
        request(list, 0, false, "Sports day");
        assertEquals(List.of("Pending", "Pending", "Pending", "Pending"), texts(list, R.id.txtApptStatus));
        // New requests come after the two seeded ones, in the order sent, so they sit at rows 2
        // and 3.
        assertEquals(List.of("Fee concession", "Sports day"), texts(list, R.id.txtReason).subList(2, 4));
        assertEquals(List.of(date(3) + " (Afternoon)", date(0) + " (Morning)"), texts(list, R.id.txtRequestDate).subList(2, 4));
        // A parent gets no approve action, even on a pending row.
        assertEquals(View.GONE, rows(list).get(2).findViewById(R.id.txtApprove).getVisibility());
        // The form is given neither id, yet the newest row of the server table must carry ParentId
        // 51 and StudentId 101.
        JsonObject row = appointments().get(appointments().size() - 1).getAsJsonObject();
        assertEquals("51", row.get("ParentId").getAsString());
        assertEquals("101", row.get("StudentId").getAsString());
    }

    @Test
    public void emptyReasonSendsNothing() throws Exception {
        TestSupport.signIn("parent", "parent123");
        // Built without the list's intent and submitted with no reason, the form must stay open,
        // show no toast and add nothing to the three seeded rows.
        RequestAppointmentActivity activity = Robolectric.buildActivity(RequestAppointmentActivity.class).setup().get();
        click(activity.findViewById(R.id.btnSubmit));
        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(3, appointments().size());
    }

    @Test
    public void anEarlierDayStaysSelectableAfterALaterPick() throws Exception {
        TestSupport.signIn("parent", "parent123");
        RequestAppointmentActivity activity = Robolectric.buildActivity(RequestAppointmentActivity.class).setup().get();
        DatePickerDialog picker = openDatePicker(activity);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DATE, 10);
        // Picking a day 10 days on and reopening the picker must leave its minimum at today, so an
        // earlier day can still be chosen.
        picker.getOnDateSetListener().onDateSet(picker, later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        picker.dismiss();
        idle();
        Calendar min = openDatePicker(activity).getMinDate();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), min.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.DAY_OF_YEAR), min.get(Calendar.DAY_OF_YEAR));
    }

    /** Shows the dialog on the appointments screen, as its rows do, for an appointment of the given id. */
    private AppointmentApproveRejectDialog show(int actionType, String apptJson, boolean[] done) {
        // A real list screen is opened only as a host; the appointment comes from the JSON given,
        // so its id need not exist on the server.
        AppointmentListActivity host = openList();
        Appointment appointment = new Gson().fromJson(apptJson, Appointment.class);
        // done is a one-element array so the lambda can record the success flag it is handed.
        AppointmentApproveRejectDialog dialog = new AppointmentApproveRejectDialog(host, appointment, actionType, success -> done[0] = success);
        dialog.show(host.getSupportFragmentManager(), "approve_reject");
        idle();
        return dialog;
    }

    /** Opens the filter, checks that the current filter is ticked, and picks another. */
    private static void filter(AppointmentListActivity list, int current, int pick) {
        menuClick(list, R.id.action_filter);
        AppointmentFilterDialog dialog = (AppointmentFilterDialog) list.getSupportFragmentManager().findFragmentByTag("filter");
        // The reopened dialog must show the list's current filter ticked, so the choice carries
        // over between openings.
        assertTrue(((RadioButton) dialog.getView().findViewById(current)).isChecked());
        // Picking another filter reloads the list and must dismiss the dialog.
        click(dialog.getView().findViewById(pick));
        settle();
        assertFalse(dialog.isAdded());
    }

    /** Taps a row's approve or reject, and the dialog that opens. */
    private static AppointmentApproveRejectDialog decide(AppointmentListActivity list, int row, int button) {
        click(rows(list).get(row).findViewById(button));
        return (AppointmentApproveRejectDialog) list.getSupportFragmentManager().findFragmentByTag("approve_reject");
    }

    @Test
    public void adminApprovesOneRejectsTheOtherAndFilters() throws Exception {
        TestSupport.signIn("admin", "admin123");
        AppointmentListActivity list = openList();
        // The request action is for parents only; the admin sees all three seeded rows.
        assertFalse(menu(list).findItem(R.id.action_request).isVisible());
        assertEquals(List.of("Pending", "Pending", "Pending"), texts(list, R.id.txtApptStatus));

        AppointmentApproveRejectDialog approve = decide(list, 0, R.id.txtApprove);
        View view = approve.getView();
        assertEquals("Approve", ((TextView) view.findViewById(R.id.txtApproveReject)).getText().toString());
        // The time field opens a TimePickerDialog whose tag is not known here, so it is found by
        // type among the fragments.
        click(view.findViewById(R.id.txtAppointmentTime));
        TimePickerDialog picker = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof TimePickerDialog) picker = (TimePickerDialog) f;
        }
        // Setting 14:05 shows as 02:05 PM in the dialog, but as 14:05 in the row's status text
        // once approved.
        picker.getOnTimeSetListener().onTimeSet(picker, 14, 5, 0);
        picker.dismiss();
        assertEquals("02:05 PM", ((TextView) view.findViewById(R.id.txtAppointmentTime)).getText().toString());
        ((EditText) view.findViewById(R.id.txtRemarks)).setText("Meet the class teacher");
        click(view.findViewById(R.id.txtApproveReject));
        settle();
        assertFalse(approve.isAdded());

        AppointmentApproveRejectDialog reject = decide(list, 1, R.id.txtReject);
        view = reject.getView();
        assertEquals("Reject", ((TextView) view.findViewById(R.id.txtApproveReject)).getText().toString());
        // Rejecting needs no time, so the time field is hidden, but remarks are required: an empty
        // submit only toasts and leaves the dialog open.
        assertEquals(View.GONE, view.findViewById(R.id.layoutAppointmentTime).getVisibility());
        click(view.findViewById(R.id.txtApproveReject));
        assertEquals("Please enter remarks.", ShadowToast.getTextOfLatestToast());
        assertTrue(reject.isAdded());
        ((EditText) view.findViewById(R.id.txtRemarks)).setText("Principal is away");
        click(view.findViewById(R.id.txtApproveReject));
        settle();
        // Row 0 was approved and row 1 rejected; a decided row loses its approve action while the
        // pending row keeps it.
        assertEquals(List.of("Approved at 14:05: Meet the class teacher", "Rejected: Principal is away", "Pending"), texts(list, R.id.txtApptStatus));
        assertEquals(View.GONE, rows(list).get(0).findViewById(R.id.txtApprove).getVisibility());
        assertEquals(View.VISIBLE, rows(list).get(2).findViewById(R.id.txtApprove).getVisibility());

        // Each pass checks that the previous pick is ticked, stepping through all, approved,
        // rejected and pending, then back to all.
        filter(list, R.id.txt_all, R.id.txt_approved);
        assertEquals(List.of("Approved at 14:05: Meet the class teacher"), texts(list, R.id.txtApptStatus));
        filter(list, R.id.txt_approved, R.id.txt_rejected);
        assertEquals(List.of("Rejected: Principal is away"), texts(list, R.id.txtApptStatus));
        filter(list, R.id.txt_rejected, R.id.txt_pending);
        assertEquals(List.of("Neha's absence last week"), texts(list, R.id.txtReason));
        filter(list, R.id.txt_pending, R.id.txt_all);
        assertEquals(3, rows(list).size());

        // The parent now sees the admin's two decisions on its own rows; filtering to pending
        // leaves nothing, and the no-record view shows instead of the list.
        TestSupport.signIn("parent", "parent123");
        list = openList();
        assertEquals(List.of("Approved at 14:05: Meet the class teacher", "Rejected: Principal is away"), texts(list, R.id.txtApptStatus));
        filter(list, R.id.txt_all, R.id.txt_pending);
        assertTrue(rows(list).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.relative_no_record).getVisibility());
        assertEquals("No record found.", ((TextView) list.findViewById(R.id.txtNoRecord)).getText().toString());
    }

    @Test
    public void aRefusalShowsTheServersMessageAndKeepsTheDialog() throws Exception {
        TestSupport.signIn("admin", "admin123");
        boolean[] done = {false};
        // Id 999 has no row on the server; its refusal text must reach a toast while the listener
        // gets no success and the dialog stays open.
        AppointmentApproveRejectDialog dialog = show(2, "{\"ApptId\":999}", done);
        ((EditText) dialog.getView().findViewById(R.id.txtRemarks)).setText("No");
        click(dialog.getView().findViewById(R.id.txtApproveReject));
        TestSupport.waitFor(() -> "Appointment not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(done[0]);
        assertTrue(dialog.isAdded());
    }

    @Test
    public void leavingTheListBeforeARefusedDecisionKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("admin", "admin123");
        ActivityController<AppointmentListActivity> screen = openListScreen();
        // With the session token replaced the decision is refused; inside the block handed to
        // TestSupport.answerAfter the admin submits an approval and the screen is destroyed. The
        // test has no assertion, so it fails only if something throws.
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        TestSupport.answerAfter(server, () -> {
            View view = decide(screen.get(), 0, R.id.txtApprove).getView();
            ((EditText) view.findViewById(R.id.txtRemarks)).setText("Meet the class teacher");
            click(view.findViewById(R.id.txtApproveReject));
            screen.pause().stop().destroy();
        });
    }

    @Test
    public void turningTheScreenWithTheFilterOrADecisionOpenKeepsTheList() throws Exception {
        TestSupport.signIn("admin", "admin123");
        ActivityController<AppointmentListActivity> screen = openListScreen();
        menuClick(screen.get(), R.id.action_filter);
        // Recreating with the filter open, then with a decision dialog open, must leave no
        // fragment behind and still show all three rows.
        screen.recreate();
        settle();
        decide(screen.get(), 0, R.id.txtApprove);
        screen.recreate();
        settle();
        assertTrue(screen.get().getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(3, rows(screen.get()).size());
    }
}
