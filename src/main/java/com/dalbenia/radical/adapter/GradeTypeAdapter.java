/*
 * Binds GradeType objects to item_grade rows, inflating them with the Context given at
 * construction rather than the parent's. The click listener is set separately through
 * setOnItemClickListener and may be absent, in which case taps are ignored. setItems replaces the
 * list that getItemCount and onBindViewHolder read.
 */
package com.dalbenia.radical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.recycler.adapter.listener.OnItemClickListener;

import com.dalbenia.data.model.GradeType;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The grades of the grade picker, one row each; a tap hands the row's view and its GradeType on. */
public class GradeTypeAdapter extends RecyclerView.Adapter<GradeTypeAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<GradeType> items = new ArrayList<>();
    /**
     * This field is not final and stays null until setOnItemClickListener runs. It can be replaced
     * or set to null later, and each tap reads its current value.
     */
    private OnItemClickListener listener;

    public GradeTypeAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<GradeType> list) {
        items.clear();
        items.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grade, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GradeType grade = items.get(position);
        holder.txtGrade.setText(grade.getName());
        holder.itemView.setOnClickListener(v -> {
            // The null check lets rows bind and be tapped when there is no listener. Because the
            // field is read at tap time, a listener set after binding still receives taps on rows
            // already shown.
            if (listener != null) listener.onItemClick(v, grade);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtGrade;

        ViewHolder(View itemView) {
            super(itemView);
            txtGrade = itemView.findViewById(R.id.txtGrade);
        }
    }
}
