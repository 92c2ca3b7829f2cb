package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalbenia.core.model.Appointment;
import com.dalbenia.radical.dialog.AppointmentApproveRejectDialog;
import com.dalbenia.radical.ui.AppointmentListActivity;
import com.dalbenia.radical.ui.RequestAppointmentActivity;
import com.dalbenia.radical.utils.DateUtils;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
    }

    private static void idle() {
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
        return (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("date_dialog");
    }

    @Test
    public void parentRequestsAnAppointment() throws Exception {
        TestSupport.signIn("parent", "parent123");
        RequestAppointmentActivity activity = Robolectric.buildActivity(RequestAppointmentActivity.class).setup().get();
        DatePickerDialog picker = openDatePicker(activity);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        picker.getOnDateSetListener().onDateSet(picker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        String date = DateUtils.formatDate("MMM dd, yyyy", day.getTimeInMillis());
        assertEquals(date, ((TextView) activity.findViewById(R.id.txtRequestDate)).getText().toString());
        click(activity.findViewById(R.id.radioButtonAfterNoon));
        ((EditText) activity.findViewById(R.id.edtReason)).setText("Fee concession");
        click(activity.findViewById(R.id.btnSubmit));
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("Appointment requested successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject row = appointments().get(appointments().size() - 1).getAsJsonObject();
        assertEquals("Fee concession", row.get("Reason").getAsString());
        assertEquals(date, row.get("RequestDate").getAsString());
        assertEquals("Afternoon", row.get("Slot").getAsString());
        assertEquals("101", row.get("StudentId").getAsString());
        assertEquals(0, row.get("ApptStatus").getAsInt());
    }

    @Test
    public void emptyReasonSendsNothing() throws Exception {
        TestSupport.signIn("parent", "parent123");
        RequestAppointmentActivity activity = Robolectric.buildActivity(RequestAppointmentActivity.class).setup().get();
        click(activity.findViewById(R.id.btnSubmit));
        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, appointments().size());
    }

    @Test
    public void anEarlierDayStaysSelectableAfterALaterPick() throws Exception {
        TestSupport.signIn("parent", "parent123");
        RequestAppointmentActivity activity = Robolectric.buildActivity(RequestAppointmentActivity.class).setup().get();
        DatePickerDialog picker = openDatePicker(activity);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DATE, 10);
        picker.getOnDateSetListener().onDateSet(picker, later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        picker.dismiss();
        idle();
        Calendar min = openDatePicker(activity).getMinDate();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), min.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.DAY_OF_YEAR), min.get(Calendar.DAY_OF_YEAR));
    }

    /** Shows the dialog on the appointments screen, as the school's list would, for the seeded pending appointment or the given id. */
    private AppointmentApproveRejectDialog show(int actionType, String apptJson, boolean[] done) {
        AppointmentListActivity host = Robolectric.buildActivity(AppointmentListActivity.class).setup().get();
        Appointment appointment = new Gson().fromJson(apptJson, Appointment.class);
        AppointmentApproveRejectDialog dialog = new AppointmentApproveRejectDialog(host, appointment, actionType, success -> done[0] = success);
        dialog.show(host.getSupportFragmentManager(), "approve_reject");
        idle();
        return dialog;
    }

    private JsonObject seeded() {
        return appointments().get(0).getAsJsonObject();
    }

    @Test
    public void adminApprovesWithATimeAndRemarks() throws Exception {
        TestSupport.signIn("admin", "admin123");
        boolean[] done = {false};
        AppointmentApproveRejectDialog dialog = show(1, seeded().toString(), done);
        View view = dialog.getView();
        assertEquals("Approve", ((TextView) view.findViewById(R.id.txtApproveReject)).getText().toString());
        click(view.findViewById(R.id.txtAppointmentTime));
        TimePickerDialog picker = null;
        for (Fragment f : dialog.requireActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof TimePickerDialog) picker = (TimePickerDialog) f;
        }
        picker.getOnTimeSetListener().onTimeSet(picker, 14, 5, 0);
        assertEquals("02:05 PM", ((TextView) view.findViewById(R.id.txtAppointmentTime)).getText().toString());
        ((EditText) view.findViewById(R.id.txtRemarks)).setText("Meet the class teacher");
        click(view.findViewById(R.id.txtApproveReject));
        TestSupport.waitFor(() -> done[0]);
        idle();
        assertFalse(dialog.isAdded());
        assertEquals(1, seeded().get("ApptStatus").getAsInt());
        assertEquals("14:05", seeded().get("ApptTime").getAsString());
        assertEquals("Meet the class teacher", seeded().get("Remarks").getAsString());
    }

    @Test
    public void adminRejectsWithRemarks() throws Exception {
        TestSupport.signIn("admin", "admin123");
        boolean[] done = {false};
        AppointmentApproveRejectDialog dialog = show(2, seeded().toString(), done);
        View view = dialog.getView();
        assertEquals("Reject", ((TextView) view.findViewById(R.id.txtApproveReject)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.layoutAppointmentTime).getVisibility());
        ((EditText) view.findViewById(R.id.txtRemarks)).setText("Principal is away");
        click(view.findViewById(R.id.txtApproveReject));
        TestSupport.waitFor(() -> done[0]);
        assertEquals(2, seeded().get("ApptStatus").getAsInt());
        assertEquals("Principal is away", seeded().get("Remarks").getAsString());
        assertFalse(seeded().has("ApptTime"));
    }

    @Test
    public void emptyRemarksSendNothing() throws Exception {
        TestSupport.signIn("admin", "admin123");
        boolean[] done = {false};
        AppointmentApproveRejectDialog dialog = show(1, seeded().toString(), done);
        click(dialog.getView().findViewById(R.id.txtApproveReject));
        assertEquals("Please enter remarks.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, seeded().get("ApptStatus").getAsInt());
        assertTrue(dialog.isAdded());
    }

    @Test
    public void aRefusalShowsTheServersMessageAndKeepsTheDialog() throws Exception {
        TestSupport.signIn("admin", "admin123");
        boolean[] done = {false};
        AppointmentApproveRejectDialog dialog = show(2, "{\"ApptId\":999}", done);
        ((EditText) dialog.getView().findViewById(R.id.txtRemarks)).setText("No");
        click(dialog.getView().findViewById(R.id.txtApproveReject));
        TestSupport.waitFor(() -> "Appointment not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(done[0]);
        assertTrue(dialog.isAdded());
    }
}
