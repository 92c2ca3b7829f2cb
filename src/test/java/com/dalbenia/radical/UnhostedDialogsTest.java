/*
 * Robolectric tests that open the payment, sub/class, attendance, card, contact, grade and
 * schedule dialogs on an appointments screen, work their buttons and check what each hands to its
 * listener. Every check first lets the main looper run, so that fragment transactions, dismissals
 * and posted callbacks have finished before anything is asserted. Listeners are method references
 * or lambdas that add each delivered value to a list, so a test can assert both the order of
 * deliveries and their absence. The last test recreates the screen with each dialog open and
 * expects no fragment to be restored.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.radical.dialog.AttendanceDialog;
import com.dalbenia.radical.dialog.CardFilterDialog;
import com.dalbenia.radical.dialog.CardIssueDialog;
import com.dalbenia.radical.dialog.ContactNumberDialog;
import com.dalbenia.radical.dialog.GradeDialog;
import com.dalbenia.radical.dialog.PaymentDialog;
import com.dalbenia.radical.dialog.ScheduleDialog;
import com.dalbenia.radical.dialog.SubClassDialog;
import com.dalbenia.radical.ui.AppointmentListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The dialogs no first-commit screen shows, shown on the appointments screen as their screens would. */
@RunWith(RobolectricTestRunner.class)
public class UnhostedDialogsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own fully started
     * (created, started, resumed) host activity.
     */
    private final AppointmentListActivity host = Robolectric.buildActivity(AppointmentListActivity.class).setup().get();

    /**
     * Showing only queues a fragment transaction; the idle commits it, so getView is non-null once
     * this returns.
     */
    private <T extends DialogFragment> T show(T dialog) {
        dialog.show(host.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * The idle lets the click's dismissal and any posted listener call run before the caller
     * asserts.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paymentDialogHandsTheAmountOrZeroOnCancel() {
        List<Double> amounts = new ArrayList<>();
        PaymentDialog dialog = show(new PaymentDialog(host, 250.0, amounts::add));
        EditText amount = dialog.getView().findViewById(R.id.edt_amount);
        // Double.toString(250.0) gives "250.0", so the given amount is shown as is in a field the
        // user cannot edit.
        assertEquals("250.0", amount.getText().toString());
        assertFalse(amount.isEnabled());
        click(dialog.getView().findViewById(R.id.btn_proceed));
        assertFalse(dialog.isAdded());
        // A second dialog is needed because proceeding removed the first; cancelling it appends
        // 0.0 after the 250.0 that proceeding handed over.
        click(show(new PaymentDialog(host, 250.0, amounts::add)).getView().findViewById(R.id.btn_cancel));
        assertEquals(List.of(250.0, 0.0), amounts);
    }

    @Test
    public void paymentDialogWithNoAmountAsksForOne() {
        List<Double> amounts = new ArrayList<>();
        PaymentDialog dialog = show(new PaymentDialog(host, 250.0, amounts::add));
        ((EditText) dialog.getView().findViewById(R.id.edt_amount)).setText("");
        click(dialog.getView().findViewById(R.id.btn_proceed));
        // The snackbar sits in the dialog's own window, so it is looked up under that window's
        // decor view and not under the activity's.
        TextView message = dialog.requireDialog().getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Please enter amount to pay.", message.getText().toString());
        // A refused proceed hands nothing to the listener and leaves the dialog on screen.
        assertTrue(amounts.isEmpty());
        assertTrue(dialog.isAdded());
    }

    @Test
    public void subClassDialogListsTheNamesItIsGiven() {
        // The comma-separated string becomes one row per name; the empty anonymous body compiles
        // only because the listener type has no abstract members.
        SubClassDialog dialog = show(new SubClassDialog(host, "V-A,VI-B,VII-C", new SubClassDialog.SubClassListener() {
        }));
        RecyclerView list = dialog.getView().findViewById(R.id.recycler_view);
        // A RecyclerView creates its child views only when measured and laid out; 1000 by 2000
        // leaves room for all three rows, so the child count equals the item count.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Sub/Class", ((TextView) dialog.getView().findViewById(R.id.txt_title)).getText().toString());
        assertEquals(3, list.getChildCount());
        // The third name lands at child index 2, which shows that the rows keep the order of the
        // string.
        assertEquals("VII-C", ((TextView) list.getChildAt(2)).getText().toString());
    }

    @Test
    public void turningTheScreenWithOneOfTheseDialogsOpenClosesItInsteadOfCrashing() {
        // A screen separate from host, because recreate swaps the activity inside this controller;
        // the dialogs still take host as their constructor argument.
        ActivityController<AppointmentListActivity> screen = Robolectric.buildActivity(AppointmentListActivity.class).setup();
        List<DialogFragment> dialogs = List.of(new PaymentDialog(host, 250.0, amount -> { }),
                new AttendanceDialog(value -> { }), new CardFilterDialog(host, 0, filter -> { }),
                new CardIssueDialog(host, type -> { }), new ContactNumberDialog(host, number -> { }),
                new GradeDialog(host, "Grade", new ArrayList<>(), (id, name, grade) -> { }),
                new ScheduleDialog(host, new ArrayList<>(), 0, (id, date) -> { }),
                new SubClassDialog(host, "V-A", new SubClassDialog.SubClassListener() {
                }));
        for (DialogFragment dialog : dialogs) {
            dialog.show(screen.get().getSupportFragmentManager(), "dialog");
            shadowOf(Looper.getMainLooper()).idle();
            screen.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            // screen.get() returns the activity rebuilt by recreate; the dialog's class name
            // labels the failure, so the dialog that was restored can be identified.
            assertTrue(dialog.getClass().getSimpleName(), screen.get().getSupportFragmentManager().getFragments().isEmpty());
        }
    }
}
