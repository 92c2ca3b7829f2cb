/*
 * Binds classes to item_class cells labelled with the class name, plus "-" and the section when
 * there is one. A tap reports the class and its position at tap time. setItems stores the list
 * without notifying; refresh redraws every cell.
 */
package com.dalbenia.radical.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.ClassItem;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The class picker's grid: one "class-section" cell each; a tap reports the class. */
public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, ClassItem item, int position);
    }

    private final OnItemClickListener listener;
    /**
     * After setItems this is the caller's list itself, not a copy.
     */
    private ArrayList<ClassItem> items = new ArrayList<>();

    public ClassListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<ClassItem> items) {
        this.items = items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClassItem item = items.get(position);
        // Class "5" with section "A" shows "5-A"; a null or empty section shows just "5", with no
        // trailing dash.
        holder.txtName.setText(TextUtils.isEmpty(item.getSectionName()) ? item.getClassName() : item.getClassName() + "-" + item.getSectionName());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
        }
    }
}
