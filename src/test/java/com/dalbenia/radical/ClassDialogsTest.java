/*
 * Robolectric tests of four picker dialogs shown over an AppointmentListActivity. show adds a
 * dialog and idles the main looper so its views exist; row lays out the dialog's RecyclerView and
 * returns one row as a CheckedTextView. Each test records, in order, what the dialog callbacks
 * hand back, then checks that list and that the dialogs are gone after a pick.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckedTextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.ClassCategory;
import com.dalbenia.data.model.ClassItem;
import com.dalbenia.data.model.ScheduleItem;
import com.dalbenia.radical.dialog.ClassFilterDialog;
import com.dalbenia.radical.dialog.ClassListDialog;
import com.dalbenia.radical.dialog.ClassTimetableDialog;
import com.dalbenia.radical.dialog.ScheduleDialog;
import com.dalbenia.radical.ui.AppointmentListActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The class, category, schedule and class-action pickers, shown as their screens show them. */
@RunWith(RobolectricTestRunner.class)
public class ClassDialogsTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own host activity.
     */
    private final AppointmentListActivity host = Robolectric.buildActivity(AppointmentListActivity.class).setup().get();

    private <T extends DialogFragment> T show(T dialog) {
        dialog.show(host.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static CheckedTextView row(DialogFragment dialog, int position) {
        RecyclerView list = dialog.getView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return (CheckedTextView) list.getChildAt(position);
    }

    /**
     * The anonymous TypeToken keeps the element type at runtime; Gson's fromJson reads leniently,
     * so the unquoted names and single-quoted strings below parse.
     */
    private static <T> ArrayList<T> parse(String json, TypeToken<ArrayList<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    private final ArrayList<ClassItem> classes = parse("[{ClassId:1,ClassName:'V',SectionName:'A'},{ClassId:2,ClassName:'VI',SectionName:'B'}]", new TypeToken<ArrayList<ClassItem>>() { });

    @Test
    public void classListDialogReportsTheIdOrTheClassAndSection() {
        List<String> picked = new ArrayList<>();
        ClassListDialog.OnClassListListener listener = new ClassListDialog.OnClassListListener() {
            public void onClassPicked(int classId) { picked.add("id " + classId); }
            public void onClassSectionPicked(int classId, String section) { picked.add(classId + " " + section); }
        };
        // With the TimeTable keyword and selected id 2, the second row is checked and reads
        // ClassName-SectionName; clicking it reports class and section, giving "2 VI-B".
        ClassListDialog keyword = show(new ClassListDialog(host, classes, 2, "TimeTable", listener));
        assertTrue(row(keyword, 1).isChecked());
        assertEquals("VI-B", row(keyword, 1).getText().toString());
        row(keyword, 1).performClick();
        ClassListDialog plain = show(new ClassListDialog(host, classes, 2, listener));
        // Without the keyword a pick reports only the id, so row 0 adds "id 1".
        row(plain, 0).performClick();
        // Idling lets the dismissal's fragment transaction run before isAdded is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("2 VI-B", "id 1"), picked);
        assertFalse(plain.isAdded());
    }

    @Test
    public void classFilterAndScheduleDialogsHandBackThePickedId() {
        List<String> picked = new ArrayList<>();
        ArrayList<ClassCategory> categories = new ArrayList<>(List.of(new ClassCategory(-1, "All"), new ClassCategory(4, "Senior")));
        ClassFilterDialog filter = show(new ClassFilterDialog(host, categories, -1, "Student", id -> picked.add("category " + id)));
        // The selected id -1 matches the All category, which sits in row 0.
        assertTrue(row(filter, 0).isChecked());
        row(filter, 1).performClick();
        ArrayList<ScheduleItem> schedules = parse("[{ScheduleId:'17',ScheduleDate:'12/01/2026'}]", new TypeToken<ArrayList<ScheduleItem>>() { });
        // ScheduleId is a string in the JSON; the callback gets it together with the row's date.
        ScheduleDialog schedule = show(new ScheduleDialog(host, schedules, 0, (id, date) -> picked.add(id + " " + date)));
        row(schedule, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("category 4", "17 12/01/2026"), picked);
        assertFalse(filter.isAdded() || schedule.isAdded());
    }

    @Test
    public void classTimetableDialogGivesEachOptionItsCode() {
        List<Integer> codes = new ArrayList<>();
        int[] ids = {R.id.txt_syllabus, R.id.txt_attendance, R.id.txt_test, R.id.btn_cancel};
        for (int id : ids) {
            // Each pick dismisses the dialog, so a fresh one is shown for every option; codes
            // collects the results in the order of ids.
            ClassTimetableDialog dialog = show(new ClassTimetableDialog(host, true, codes::add));
            dialog.getView().findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isAdded());
        }
        assertEquals(List.of(1, 6, 10, 11), codes);
    }
}
