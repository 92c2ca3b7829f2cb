package com.dalbenia.radical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import base.recycler.adapter.listener.OnItemClickListener;

import com.dalbenia.data.model.SubjectItem;

import java.util.ArrayList;

/** The rows of SubjectListDialog: the subject's name, the one whose id is the given type checked. */
public class SubjectListDialogAdapter extends RecyclerView.Adapter<SubjectListDialogAdapter.ViewHolder> {
    private final Context context;
    private final int type;
    private ArrayList<SubjectItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    public SubjectListDialogAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<SubjectItem> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubjectItem item = items.get(position);
        holder.txtName.setText(item.getName());
        holder.txtName.setChecked(String.valueOf(type).equals(item.getId()));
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
