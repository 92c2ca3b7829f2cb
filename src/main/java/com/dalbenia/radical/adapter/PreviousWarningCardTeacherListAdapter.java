package com.dalbenia.radical.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.WarningCardItem;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** A teacher's cards: colour, reason and date; a tap opens the card. */
public class PreviousWarningCardTeacherListAdapter extends RecyclerView.Adapter<PreviousWarningCardTeacherListAdapter.ViewHolder> {

    public interface TeacherItemClickListener {
        void onItemClick(View itemView, WarningCardItem item);
    }

    private final TeacherItemClickListener listener;
    private final ArrayList<WarningCardItem> items = new ArrayList<>();

    public PreviousWarningCardTeacherListAdapter(TeacherItemClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<WarningCardItem> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warning_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WarningCardItem item = items.get(position);
        holder.viewColor.setBackgroundColor(Color.parseColor(item.getColorCode()));
        holder.txtReason.setText(item.getColorName() + ": " + item.getReason());
        holder.txtDate.setText(item.getIssueDate());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View viewColor;
        final TextView txtReason;
        final TextView txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            viewColor = itemView.findViewById(R.id.viewColor);
            txtReason = itemView.findViewById(R.id.txtReason);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
