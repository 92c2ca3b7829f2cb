/*
 * Binds homework entries to item_work rows: the type icon and the waiting icon are the same on
 * every row, the title joins type and teacher name, the subject line joins class and subject, and
 * the date is shown as given. A row tap reports the work and its position at tap time. setItems
 * keeps the caller's list without copying or notifying; refresh redraws all rows.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.HomeWork;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The works waiting for approval: type, teacher, class and subject, due date; a tap hands the work on. */
public class ApprovedWorkAdapter extends RecyclerView.Adapter<ApprovedWorkAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, HomeWork homework, int position);
    }

    private final OnItemClickListener listener;
    /**
     * After setItems this is the caller's list itself, so changes the caller makes later show on
     * the next refresh.
     */
    private ArrayList<HomeWork> items = new ArrayList<>();

    public ApprovedWorkAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<HomeWork> items) {
        this.items = items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeWork homework = items.get(position);
        // The same icon on every row, whatever the work's type.
        holder.imgType.setImageResource(R.drawable.ic_homework);
        // Type "Homework" gives "Homework - " followed by the teacher's name; a null part prints
        // as "null".
        holder.txtTitle.setText(homework.getType() + " - " + homework.getTeacherName());
        holder.txtSubject.setText(homework.getClassName() + " " + homework.getSubject());
        holder.txtDate.setText(homework.getDate());
        holder.imgStatus.setImageResource(R.drawable.ic_waiting);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, homework, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgType;
        final TextView txtTitle;
        final TextView txtSubject;
        final TextView txtDate;
        final ImageView imgStatus;

        ViewHolder(View itemView) {
            super(itemView);
            imgType = itemView.findViewById(R.id.imgType);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtSubject = itemView.findViewById(R.id.txtSubject);
            txtDate = itemView.findViewById(R.id.txtDate);
            imgStatus = itemView.findViewById(R.id.imgStatus);
        }
    }
}
