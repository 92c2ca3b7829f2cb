/*
 * Shows a list of DayItems in a RecyclerView, replacing the whole contents through setItems. Each
 * bound cell shows the day name and the date, and colours the date with the theme colour when it
 * equals that item's own selectedDate. A tap hands the item and its position to the listener.
 */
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

/** The week strip: one cell per day, the selected day marked; a tap goes to the listener. */
public class AdapterHorizontalList extends RecyclerView.Adapter<AdapterHorizontalList.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, DayItem item, int position);
    }

    private final Context context;
    private final OnItemClickListener listener;
    private final List<DayItem> items = new ArrayList<>();

    public AdapterHorizontalList(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the caller's items into its own list, so later edits to the caller's list appear only
     * after another setItems call. notifyDataSetChanged then rebinds every cell.
     */
    public void setItems(List<DayItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_day, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DayItem item = items.get(position);
        holder.txtDay.setText(item.dayName);
        holder.txtDate.setText(item.date);
        // Selection is stored per item: each DayItem carries its own selectedDate. For example,
        // date "12" with selectedDate "12" gets the theme colour, while "13" does not. date must
        // be non-null, or equals throws.
        boolean selected = item.date.equals(item.selectedDate);
        // The transparent branch matters because holders are recycled; without it, a reused cell
        // would keep the previous day's highlight.
        holder.txtDate.setBackgroundColor(selected ? AppUtils.getColor(context, R.color.theme_primary) : Color.TRANSPARENT);
        // position is captured at bind time; since setItems rebinds all cells, it stays in step
        // with the list.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDay;
        final TextView txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            txtDay = itemView.findViewById(R.id.txtDay);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
