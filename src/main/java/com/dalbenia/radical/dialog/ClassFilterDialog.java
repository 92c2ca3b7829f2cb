/*
 * Presents class categories in a full-screen list and hands back the id of the one tapped. The
 * list and listener come from the five-argument constructor and live only in fields. onCreate
 * closes the dialog if the listener is absent, as it is after recreation through the empty
 * constructor. onCreateView builds a ClassCategoryDialogAdapter with the given class type, fills
 * it and attaches itemClickListener, which dismisses the dialog and then reports the category id.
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
import butterknife.ButterKnife;

import com.dalbenia.data.model.ClassCategory;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.ClassCategoryDialogAdapter;

import java.util.ArrayList;

public class ClassFilterDialog extends androidx.fragment.app.DialogFragment {
    private Context context;
    private OnClassSelectedListener listener;
    /**
     * Passed unchanged to the adapter, which decides what it means.
     */
    private int classType;

    /**
     * May arrive null; onCreateView replaces null with an empty list, so the adapter always
     * receives a list.
     */
    private ArrayList<ClassCategory> categories;


    public ClassFilterDialog() {
    }

    @SuppressLint("ValidFragment")
    public ClassFilterDialog(Context context,ArrayList<ClassCategory> classCategories,  int classType,String classCategory, OnClassSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.classType = classType;
        this.categories = classCategories;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards itemClickListener, which calls the listener without a null check.
        if (listener == null) {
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

        // requireDialog throws IllegalStateException instead of returning null if the fragment has
        // no dialog.
        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requireDialog().setTitle("");
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView txt_title = view.findViewById(R.id.txt_title);
        RecyclerView recycler_view = view.findViewById(R.id.recycler_view);
        txt_title.setText("Class Filter");
        recycler_view.setHasFixedSize(true);
        recycler_view.setVerticalScrollBarEnabled(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        ClassCategoryDialogAdapter adapter = new ClassCategoryDialogAdapter(context, classType);

        // With an empty list the dialog opens with nothing to pick.
        if (categories == null) {
            categories = new ArrayList<>();
        }

        adapter.setItems(categories);
        recycler_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(itemClickListener);
        return view;

    }


    /**
     * Values that are not ClassCategory are ignored and leave the dialog open. For a category
     * whose getId() returns 7, the dialog closes and then onClassSelected(7) is called.
     */
    private OnItemClickListener itemClickListener = new SimpleItemClickListener() {
        @Override
        public void onItemClick(View view, Object value) {
            if (value instanceof ClassCategory) {
                requireDialog().dismiss();
                listener.onClassSelected(((ClassCategory) value).getId());
            }
        }
    };

    /**
     * Implemented by the caller to receive the chosen category id.
     */
    public interface OnClassSelectedListener {
        public void onClassSelected(int classCategoryId);
    }
}
