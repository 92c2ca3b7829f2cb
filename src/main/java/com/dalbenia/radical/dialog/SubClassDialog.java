/*
 * Displays a comma-separated string as a list in a full-screen dialog titled Sub/Class. The
 * constructor stores the string, and onCreate closes the dialog when it is null, which is the case
 * after recreation through the empty constructor. onCreateView splits the string and hands the
 * pieces to a TeacherSubClassAdapter whose listener implements no methods here.
 */
package com.dalbenia.radical.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.TeacherSubClassAdapter;

import java.util.Arrays;
import java.util.List;

public class SubClassDialog extends androidx.fragment.app.DialogFragment {
    /**
     * A null value closes the dialog in onCreate, which keeps onCreateView from splitting null.
     */
    private String subClasses;

    public SubClassDialog() {
    }

    @SuppressLint("ValidFragment")
    public SubClassDialog(Context context, String subClasses, SubClassListener listener) {
        this.subClasses = subClasses;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (subClasses == null) {
            dismiss();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_filter_dialog, container, false);
        // Binds any annotated views on this fragment to the inflated layout; the views used below
        // are still looked up by id.
        ButterKnife.bind(this, view);

        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requireDialog().setTitle("");
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView txt_title = view.findViewById(R.id.txt_title);
        RecyclerView recycler_view = view.findViewById(R.id.recycler_view);
        txt_title.setText("Sub/Class");
        recycler_view.setHasFixedSize(true);
        recycler_view.setVerticalScrollBarEnabled(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Splitting "A,B,,C" gives four items with an empty third one, and spaces around commas
        // stay inside the items; String.split drops trailing empty pieces, so "A,B," gives two.
        String[] classes = subClasses.split(",");
        // The result is a fixed-size list backed by the array: adding to it or removing from it
        // throws UnsupportedOperationException.
        List<String> items = Arrays.asList(classes);
        TeacherSubClassAdapter adapter = new TeacherSubClassAdapter(new TeacherSubClassAdapter.Listener() {

        });
        adapter.setList(items);
        recycler_view.setAdapter(adapter);

        return view;

    }

    public interface SubClassListener {

    }
}
