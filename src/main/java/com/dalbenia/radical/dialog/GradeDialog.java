/*
 * Shows a titled, full-screen list of grade types and reports the tapped grade's id, name and
 * object to the listener. The title, list and listener come from the four-argument constructor,
 * which replaces the list field with whatever is passed, null included. onCreateView keeps the
 * recycler view and adapter in fields so that itemClickListener can check the tapped view's
 * adapter position before reporting. The listener is called first and the dialog is dismissed
 * after.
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

import base.recycler.adapter.listener.OnItemClickListener;
import base.recycler.adapter.listener.SimpleItemClickListener;

import com.dalbenia.data.model.GradeType;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.GradeTypeAdapter;

import java.util.ArrayList;

public class GradeDialog extends androidx.fragment.app.DialogFragment {

    /**
     * This empty default applies only when the no-argument constructor is used.
     */
    private ArrayList<GradeType> grades = new ArrayList<>();
    private GradeTypeAdapter adapter;

    private Context context;
    private String title;
    private OnGradeSelectedListener listener;

    private TextView txt_title;
    /**
     * Kept in a field because itemClickListener reads it to find the tapped view's position.
     */
    private RecyclerView recycler_view;

    public GradeDialog() {
    }

    @SuppressLint("ValidFragment")
    public GradeDialog(Context context, String title, ArrayList<GradeType> gradeTypes, OnGradeSelectedListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
        this.grades = gradeTypes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_grade, container, false);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().setTitle("");
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        txt_title = view.findViewById(R.id.txt_title);
        recycler_view = view.findViewById(R.id.recycler_view);
        // A null title leaves the text view empty.
        txt_title.setText(title);
        recycler_view.setHasFixedSize(true);
        recycler_view.setVerticalScrollBarEnabled(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter = new GradeTypeAdapter(context);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setItems(grades);
        recycler_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;

    }

    /**
     * Values that are not GradeType are ignored. Unlike the class and subject dialogs, this
     * handler calls the listener before dismissing the dialog.
     */
    private OnItemClickListener itemClickListener = new SimpleItemClickListener() {
        @Override
        public void onItemClick(View view, Object value) {
            // Ignore clicks on views no longer bound to an adapter position
            if (recycler_view.getChildAdapterPosition(view) == RecyclerView.NO_POSITION) {
                return;
            }

            if (value instanceof GradeType) {
                listener.onGradeSelected(((GradeType) value).getId(), ((GradeType) value).getName(),((GradeType) value));
                getDialog().dismiss();
            }
        }
    };

    /**
     * gradeType is the object the adapter passed to the click handler, so gradeId and gradeName
     * repeat its getId() and getName().
     */
    public interface OnGradeSelectedListener {
        void onGradeSelected(int gradeId, String gradeName,GradeType gradeType);
    }
}
