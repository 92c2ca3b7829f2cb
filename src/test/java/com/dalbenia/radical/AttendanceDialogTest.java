/*
 * Checks that each of the attendance dialog's three choices reaches its listener and closes the
 * dialog, using a bare AppCompatActivity as host and a fresh dialog per choice, with the listener
 * collecting values in tap order.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.radical.dialog.AttendanceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttendanceDialogTest {

    @Test
    public void eachChoiceIsHandedToTheListenerAndClosesTheDialog() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so that onCreate already runs under an AppCompat theme,
        // which AppCompatActivity requires.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        List<Integer> chosen = new ArrayList<>();
        for (int id : new int[]{R.id.txt_mark_attendance, R.id.txt_edit_mark_attendance, R.id.btn_cancel}) {
            AttendanceDialog dialog = new AttendanceDialog(chosen::add);
            dialog.show(host.getSupportFragmentManager(), "");
            // Commits the show at once, so getDialog returns the built dialog.
            host.getSupportFragmentManager().executePendingTransactions();
            dialog.getDialog().findViewById(id).performClick();
            assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        }
        // Mark, edit and cancel map to 1, 2 and 3, in tap order.
        assertEquals(List.of(1, 2, 3), chosen);
    }
}
