package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.SubjectItem;
import com.dalbenia.radical.dialog.SubjectListDialog;
import com.dalbenia.radical.ui.SearchLibraryBookActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The subject picker of the parent's homework list: the current subject is ticked, a pick reports its id and name. */
@RunWith(RobolectricTestRunner.class)
public class SubjectListDialogTest {

    @Test
    public void pickingASubjectReportsItsIdAndNameAndCloses() {
        SearchLibraryBookActivity host = Robolectric.buildActivity(SearchLibraryBookActivity.class).setup().get();
        ArrayList<SubjectItem> subjects = new ArrayList<>(Arrays.asList(
                new SubjectItem("-1", "All"), new SubjectItem("201", "Mathematics"), new SubjectItem("202", "English")));
        ArrayList<String> picked = new ArrayList<>();
        SubjectListDialog dialog = new SubjectListDialog(host, subjects, -1, (id, name) -> picked.add(id + " " + name));
        dialog.show(host.getSupportFragmentManager(), "subjects");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.getView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getChildCount());
        assertTrue(((CheckedTextView) list.getChildAt(0)).isChecked());
        assertFalse(((CheckedTextView) list.getChildAt(1)).isChecked());
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("201 Mathematics"), picked);
        assertFalse(dialog.isAdded());
    }
}
