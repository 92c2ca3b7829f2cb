/*
 * Lists schedule items in a full-screen dialog titled Schedule and reports the tapped item's
 * numeric id and its date. The constructor stores the list, type and listener, and the adapter is
 * built with the hosting activity as its context. onCreate closes the dialog when no listener is
 * set. itemClickListener calls the listener first and dismisses the dialog after.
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

import com.dalbenia.data.model.ScheduleItem;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.ScheduleDialogAdapter;

import java.util.ArrayList;

public class ScheduleDialog extends androidx.fragment.app.DialogFragment {

    private OnScheduleSelectedListener listener;

    private ScheduleDialogAdapter adapter;
    /**
     * Handed to the adapter as given; nothing replaces a null value.
     */
    private ArrayList<ScheduleItem> schedules;
    /**
     * Passed unchanged to the adapter.
     */
    private int type;

    public ScheduleDialog() {
    }

    @SuppressLint("ValidFragment")
    public ScheduleDialog(Context context, ArrayList<ScheduleItem> mSchedules, int type, OnScheduleSelectedListener listener) {
        this.listener = listener;
        this.schedules = mSchedules;
        this.type = type;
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

        View view = inflater.inflate(R.layout.layout_filter_dialog, container, false);

        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requireDialog().setTitle("");
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView txt_title = view.findViewById(R.id.txt_title);
        RecyclerView recycler_view = view.findViewById(R.id.recycler_view);
        txt_title.setText("Schedule");
        recycler_view.setHasFixedSize(true);
        recycler_view.setVerticalScrollBarEnabled(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // getActivity() returns the activity this fragment is attached to when onCreateView runs.
        adapter = new ScheduleDialogAdapter(getActivity(), type);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setItems(schedules);
        recycler_view.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        return view;
    }

    private OnItemClickListener itemClickListener = new SimpleItemClickListener() {
        @Override
        public void onItemClick(View view, Object value) {
            if (value instanceof ScheduleItem) {
                // The item's id is a string and is parsed here: "42" becomes 42, while text that
                // is not a base-10 integer throws NumberFormatException before the listener or
                // dismiss is reached.
                listener.onScheduleSelected(Integer.parseInt(((ScheduleItem) value).getId()), ((ScheduleItem) value).getDate());
                requireDialog().dismiss();
            }
        }
    };

    /**
     * Implemented by the caller to receive the schedule id and its date text.
     */
    public interface OnScheduleSelectedListener {
        void onScheduleSelected(int scheduleId, String scheduledDate);
    }
}
