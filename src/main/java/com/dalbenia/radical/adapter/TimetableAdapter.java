/*
 * Shows timetable entries in item_timetable rows, with subject, class and timing. setItems swaps
 * in the caller's list, and clearItems empties whatever list is held; neither notifies the
 * RecyclerView. Only the menu icon takes taps, reporting the icon view, the entry and the current
 * position.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.api.model.TimetableEntry;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** A teacher's periods of one day; the row's menu icon asks the screen for the period's actions. */
public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, TimetableEntry entry, int position);
    }

    private final OnItemClickListener listener;
    /**
     * Not final, because setItems keeps the caller's list itself; clearItems then empties that
     * same list object.
     */
    private ArrayList<TimetableEntry> items = new ArrayList<>();

    public TimetableAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    public void setItems(ArrayList<TimetableEntry> items) {
        // No copy and no notification, so the caller must notify the RecyclerView after setting.
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimetableEntry entry = items.get(position);
        holder.txtSubject.setText(entry.getSubjectName());
        holder.txtClass.setText(entry.getClassName());
        holder.txtTime.setText(entry.getTiming());
        // The icon view is passed so the screen can anchor its menu to it; the position is read at
        // tap time and is -1 while the row is being removed.
        holder.imgMenu.setOnClickListener(v -> listener.onItemClick(v, entry, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtSubject, txtClass, txtTime;
        final View imgMenu;

        ViewHolder(View itemView) {
            super(itemView);
            txtSubject = itemView.findViewById(R.id.txt_subject);
            txtClass = itemView.findViewById(R.id.txt_class);
            txtTime = itemView.findViewById(R.id.txt_time);
            imgMenu = itemView.findViewById(R.id.img_menu);
        }
    }
}
