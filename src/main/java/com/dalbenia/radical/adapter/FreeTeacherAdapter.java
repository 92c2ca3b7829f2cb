/*
 * Binds FreeTeacherInfo objects to item_free_teacher rows showing each teacher's name. Row taps go
 * to the listener along with the teacher. setItems replaces the adapter's list and refreshes all
 * rows, while clear only empties the list. getItemCount and onBindViewHolder both read that one
 * list.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.FreeTeacherInfo;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The teachers free on a weekday, one row each with the teacher's name. */
public class FreeTeacherAdapter extends RecyclerView.Adapter<FreeTeacherAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, FreeTeacherInfo obj);
    }

    private final OnItemClickListener listener;
    private final ArrayList<FreeTeacherInfo> items = new ArrayList<>();

    public FreeTeacherAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike setItems, this does not call notifyDataSetChanged. Only the list itself is emptied.
     */
    public void clear() {
        items.clear();
    }

    public void setItems(ArrayList<FreeTeacherInfo> list) {
        items.clear();
        items.addAll(list);
        // This is a full refresh: every visible row is rebound, with no per-row change animations.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FreeTeacherInfo teacher = items.get(position);
        holder.txtTeacherName.setText(teacher.getName());
        // The lambda captures the teacher object, so the listener gets the item itself and no
        // position.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, teacher));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTeacherName;

        ViewHolder(View itemView) {
            super(itemView);
            txtTeacherName = itemView.findViewById(R.id.txtTeacherName);
        }
    }
}
