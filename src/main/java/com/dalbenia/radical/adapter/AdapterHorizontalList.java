package com.dalbenia.radical.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.DayItem;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/** A week strip: one cell per day (short name over day of month), the selected day coloured; a tap reports the day. */
public class AdapterHorizontalList extends RecyclerView.Adapter<AdapterHorizontalList.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, DayItem item, int position);
    }

    private final Context context;
    private final OnItemClickListener listener;
    private List<DayItem> items = new ArrayList<>();

    public AdapterHorizontalList(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<DayItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DayItem item = items.get(position);
        holder.txtDay.setText(item.dayName);
        holder.txtDate.setText(item.date);
        boolean selected = item.date.equals(item.selectedDate);
        holder.txtDate.setTextColor(selected ? Color.WHITE : Color.BLACK);
        holder.txtDate.setBackgroundColor(selected ? AppUtils.getColor(context, R.color.theme_primary) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDay, txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            txtDay = itemView.findViewById(R.id.txtDay);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
