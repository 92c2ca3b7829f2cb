/*
 * Sets TestDetailFragment's table field from the tableLayout1 view, and unbind nulls it again.
 */
package com.dalbenia.radical.Fragment;

import android.view.View;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;

public class TestDetailFragment_ViewBinding implements Unbinder {
    private TestDetailFragment target;

    public TestDetailFragment_ViewBinding(TestDetailFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a TableLayout.
        target.table = Utils.findRequiredViewAsType(source, R.id.tableLayout1, "field 'table'", TableLayout.class);
    }

    @Override
    public void unbind() {
        TestDetailFragment target = this.target;
        // Nulling target on the first unbind makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.table = null;
    }
}
