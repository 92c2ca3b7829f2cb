package com.dalbenia.radical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import base.recycler.adapter.listener.OnItemClickListener;

import com.dalbenia.data.model.ClassItem;

import java.util.ArrayList;

/** The rows of ClassListDialog: "class-section", the one whose id is the given type checked. */
public class ClassListDialogAdapter extends RecyclerView.Adapter<ClassListDialogAdapter.ViewHolder> {
    private final Context context;
    private final int type;
    private ArrayList<ClassItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    public ClassListDialogAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<ClassItem> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClassItem item = items.get(position);
        holder.txtName.setText(item.getClassName() + "-" + item.getSectionName());
        holder.txtName.setChecked(item.getClassId() == type);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(v, item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(android.R.id.text1);
        }
    }
}
