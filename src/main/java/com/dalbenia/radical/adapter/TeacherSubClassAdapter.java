/*
 * Shows plain strings in the platform's one-line text row. setList replaces the owned copy and
 * redraws the whole list. Rows get no click handling.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The sub/class names of SubClassDialog, one text row each; the rows are not clickable. */
public class TeacherSubClassAdapter extends RecyclerView.Adapter<TeacherSubClassAdapter.ViewHolder> {

    /** Given by the dialog; it declares no callbacks. */
    public interface Listener {
    }

    private final Listener listener;
    private final List<String> list = new ArrayList<>();

    public TeacherSubClassAdapter(Listener listener) {
        this.listener = listener;
    }

    public void setList(List<String> items) {
        // Clearing, copying and then notifying means later changes to the caller's list do not
        // reach the rows.
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // android.R.layout.simple_list_item_1 is a single TextView with id text1, which the holder
        // looks up.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // No click listener is set, so taps on rows do nothing here.
        holder.txtName.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(android.R.id.text1);
        }
    }
}
