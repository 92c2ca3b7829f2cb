/*
 * Binds a day's timetable entries to item_class_timetable rows showing subject, teacher name and
 * time. Every tap ends in one listener call: the row, syllabus, homework and category views share
 * a single handler that passes the adapter position, while the dot button opens ActionMenu over
 * ACTIONS and passes the chosen code in the position slot instead. setData and clear change the
 * list without notifying the RecyclerView, so the caller notifies after them.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.TimetableItem;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/**
 * A class's periods of one day. The row's buttons report their own view; the dot menu reports its
 * chosen action's code (1 to 8, in the order of ACTIONS) as the position; a tap elsewhere reports
 * the row.
 */
public class AdminTecherTimeTableAdapter extends RecyclerView.Adapter<AdminTecherTimeTableAdapter.ViewHolder> {

    public interface OnEntryClickListener {
        void onItemClick(View view, TimetableItem item, int position);
    }

    static final String[] ACTIONS = {"Notice", "Gallery", "Planner", "Attendance", "Warning Cards", "Leaves", "Performance", "Appreciation Cards"};

    private final OnEntryClickListener listener;
    /**
     * After setData this is the caller's own list, not a copy, so clear() empties the caller's
     * list too and the caller's later edits show up here.
     */
    private ArrayList<TimetableItem> items = new ArrayList<>();

    public AdminTecherTimeTableAdapter(OnEntryClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
    }

    public void setData(ArrayList<TimetableItem> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimetableItem item = items.get(position);
        holder.txtSubject.setText(item.getSubjectName());
        holder.txtTeacher.setText(item.getName());
        holder.txtTime.setText(item.getTime());
        // One handler for four views; the listener tells syllabus, homework, category and row
        // apart by the view's id. The position is read when the tap happens.
        View.OnClickListener report = v -> listener.onItemClick(v, item, holder.getAdapterPosition());
        holder.itemView.setOnClickListener(report);
        holder.itemView.findViewById(R.id.btn_syllabus).setOnClickListener(report);
        holder.itemView.findViewById(R.id.btn_homework).setOnClickListener(report);
        holder.itemView.findViewById(R.id.img_category).setOnClickListener(report);
        // The view handed on is the dot button and the third argument is the action code, not a
        // row position: choosing "Attendance", fourth in ACTIONS, reports 4.
        holder.itemView.findViewById(R.id.btn_dot).setOnClickListener(v -> ActionMenu.show(v, ACTIONS, action -> listener.onItemClick(v, item, action)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtSubject, txtTeacher, txtTime;

        ViewHolder(View itemView) {
            super(itemView);
            txtSubject = itemView.findViewById(R.id.txt_subject);
            txtTeacher = itemView.findViewById(R.id.txt_teacher);
            txtTime = itemView.findViewById(R.id.txt_time);
        }
    }
}
