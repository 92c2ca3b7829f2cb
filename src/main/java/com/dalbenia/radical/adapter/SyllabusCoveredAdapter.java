package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.SubjectItem;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The subjects of a class as a grid of tiles, each with its name; a tap hands the subject on. */
public class SyllabusCoveredAdapter extends RecyclerView.Adapter<SyllabusCoveredAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, SubjectItem item, int position);
    }

    private final OnItemClickListener listener;
    private final ArrayList<SubjectItem> items = new ArrayList<>();

    public SyllabusCoveredAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<SubjectItem> list) {
        items.clear();
        items.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubjectItem item = items.get(position);
        holder.txtSubject.setText(item.getSubjectName());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtSubject;

        ViewHolder(View itemView) {
            super(itemView);
            txtSubject = itemView.findViewById(R.id.txtSubject);
        }
    }
}
