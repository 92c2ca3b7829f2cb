/*
 * Binds DiaryItem objects to adapter_diary rows, showing each entry's date and text. Row taps go
 * to the listener with the item and its current adapter position. addItems fills the adapter's own
 * list, which getItemCount and onBindViewHolder read. The ViewHolder caches the two text views so
 * binding does no lookups.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.DiaryItem;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The planner entries of a class, one row each with its date and text. */
public class DiaryAdapter extends RecyclerView.Adapter<DiaryAdapter.ViewHolder> {

    public interface OnDiaryClickListener {
        void onDiaryClick(View view, DiaryItem item, int position);
    }

    private final OnDiaryClickListener listener;
    private final ArrayList<DiaryItem> items = new ArrayList<>();

    public DiaryAdapter(OnDiaryClickListener listener) {
        this.listener = listener;
    }

    /** Shows the list in place of the one shown before: each load hands the whole list. */
    public void addItems(ArrayList<DiaryItem> list) {
        // Clearing first means a list of 5 loaded after a list of 8 leaves 5 rows, not 13.
        items.clear();
        items.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_diary, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DiaryItem item = items.get(position);
        holder.txtDate.setText(item.getDiaryDate());
        holder.txtContent.setText(item.getDiaryText());
        // getAdapterPosition is read when the row is tapped, not when it is bound, so the reported
        // index follows later moves. It can be RecyclerView.NO_POSITION (-1) if the row is being
        // removed at that moment.
        holder.itemView.setOnClickListener(v -> listener.onDiaryClick(v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDate;
        final TextView txtContent;

        ViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtContent = itemView.findViewById(R.id.txtContent);
        }
    }
}
