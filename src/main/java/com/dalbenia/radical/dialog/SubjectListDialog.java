/*
 * Lists subjects in a full-screen dialog titled Subjects and reports the tapped subject's numeric
 * id and name to the listener. The constructor stores the context, list, type and listener, and
 * onCreate closes the dialog when the listener is missing. onCreateView attaches itemClickListener
 * to a SubjectListDialogAdapter before filling it, and replaces a null list with an empty one. The
 * click handler dismisses the dialog first and then parses the subject's string id.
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

import com.dalbenia.data.model.SubjectItem;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.SubjectListDialogAdapter;

import java.util.ArrayList;

public class SubjectListDialog extends androidx.fragment.app.DialogFragment {
    private Context context;
    private OnSubjectSelectedListener listener;
    private ArrayList<SubjectItem> subjects;
    /**
     * Passed unchanged to the adapter.
     */
    private int type;

    public SubjectListDialog() {
    }

    @SuppressLint("ValidFragment")
    public SubjectListDialog(Context context, ArrayList<SubjectItem> subjectClasses, int type, OnSubjectSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.subjects = subjectClasses;
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // itemClickListener calls the listener without a null check, so the dialog closes here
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
        txt_title.setText("Subjects");
        recycler_view.setHasFixedSize(true);
        recycler_view.setVerticalScrollBarEnabled(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        SubjectListDialogAdapter adapter = new SubjectListDialogAdapter(context, type);
        adapter.setOnItemClickListener(itemClickListener);
        // The empty list is stored back in the field, so a later rebuild of the view reuses it.
        if (subjects == null) {
            subjects = new ArrayList<>();
        }

        adapter.setItems(subjects);
        recycler_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;

    }

    /**
     * Values that are not SubjectItem are ignored. The id is parsed after dismiss is requested:
     * "5" reports 5, while an id that is not a base-10 integer throws NumberFormatException after
     * the dialog has already been asked to close.
     */
    private OnItemClickListener itemClickListener = new SimpleItemClickListener() {
        @Override
        public void onItemClick(View view, Object value) {
            if (value instanceof SubjectItem) {
                requireDialog().dismiss();
                listener.onSubjectSelected(Integer.parseInt(((SubjectItem) value).getId()), ((SubjectItem) value).getName());
            }
        }
    };

    /**
     * Implemented by the caller to receive the parsed subject id and the subject's name.
     */
    public interface OnSubjectSelectedListener {
        void onSubjectSelected(int subjectId, String subjectName);
    }
}
