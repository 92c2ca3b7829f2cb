/*
 * Lists classes in a full-screen dialog and returns the tapped class through one of two listener
 * methods, chosen by whether a keyword was supplied. Both constructors store the context, list,
 * type and listener in fields, but only the five-argument one sets keyword, which otherwise stays
 * the empty string. onCreateView picks the click handler from keyword once, when the view is
 * built, and then fills a ClassListDialogAdapter. Each handler dismisses the dialog before calling
 * the listener. A missing listener after recreation closes the dialog in onCreate.
 */
package com.dalbenia.radical.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.recycler.adapter.listener.OnItemClickListener;
import base.recycler.adapter.listener.SimpleItemClickListener;

import com.dalbenia.data.model.ClassItem;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.ClassListDialogAdapter;

import java.util.ArrayList;

public class ClassListDialog extends androidx.fragment.app.DialogFragment {
    private Context context;
    private OnClassListListener listener;
    private ArrayList<ClassItem> classes;
    /**
     * Passed unchanged to the adapter.
     */
    private int type;

    /**
     * The empty default selects the plain handler; a non-empty value selects the handler that also
     * sends the class and section names.
     */
    private String keyword = "";

    public ClassListDialog() {
    }

    @SuppressLint("ValidFragment")
    public ClassListDialog(Context context, ArrayList<ClassItem> classes, int type, String keyword, OnClassListListener listener) {
        this.context = context;
        this.listener = listener;
        this.classes = classes;
        this.type = type;
        // A null keyword also counts as empty, because TextUtils.isEmpty treats null as empty.
        this.keyword = keyword;
    }

    @SuppressLint("ValidFragment")
    public ClassListDialog(Context context, ArrayList<ClassItem> classes, int type, OnClassListListener listener) {
        this.context = context;
        this.listener = listener;
        this.classes = classes;
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both click handlers call the listener without a null check, so the dialog closes here
        // instead.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_filter_dialog, container, false);
        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requireDialog().setTitle("");
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView txt_title = view.findViewById(R.id.txt_title);
        RecyclerView recycler_view = view.findViewById(R.id.recycler_view);
        txt_title.setText(getString(R.string.class_name));
        recycler_view.setHasFixedSize(true);
        recycler_view.setVerticalScrollBarEnabled(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        ClassListDialogAdapter adapter = new ClassListDialogAdapter(context, type);
        // With a keyword the listener also receives the class and section text
        adapter.setOnItemClickListener(TextUtils.isEmpty(keyword) ? itemClickListener : keywordClickListener);
        // A null list becomes empty and is stored back in the field, so the adapter is never
        // handed null.
        if (classes == null) {
            classes = new ArrayList<>();
        }

        adapter.setItems(classes);
        recycler_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;

    }

    /**
     * Sends only the class id; for example, a class with id 12 produces onClassPicked(12). Values
     * that are not ClassItem are ignored.
     */
    private OnItemClickListener itemClickListener = new SimpleItemClickListener() {
        @Override
        public void onItemClick(View view, Object value) {
            if (value instanceof ClassItem) {
                requireDialog().dismiss();
                listener.onClassPicked(((ClassItem) value).getClassId());
            }
        }
    };

    /**
     * Builds the section text as class name, a hyphen, then section name: a class named 10 with
     * section B yields onClassSectionPicked(id, "10-B"). A null name part appears as the text
     * null.
     */
    private OnItemClickListener keywordClickListener = new SimpleItemClickListener() {
        @Override
        public void onItemClick(View view, Object value) {
            if (value instanceof ClassItem) {
                requireDialog().dismiss();
                listener.onClassSectionPicked(((ClassItem) value).getClassId(), ((ClassItem) value).getClassName() + "-" + ((ClassItem) value).getSectionName());
            }
        }
    };

    /**
     * Callers implement both methods, although a given dialog calls only one of them, as fixed by
     * keyword.
     */
    public interface OnClassListListener {
        void onClassPicked(int classId);

        void onClassSectionPicked(int classId, String section);
    }
}
