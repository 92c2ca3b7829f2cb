/*
 * Binds NotificationModel objects to item_notification rows showing title, message and date. The
 * title stays bold until the model reports it read. A tap and a long press both call the single
 * onItemClick method, and the isLongClick flag tells them apart. addAll appends to the list, clear
 * empties it and refreshes, and notifyItemChanged(model) rebinds just the row that holds a given
 * model.
 */
package com.dalbenia.radical.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.api.model.NotificationModel;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The notification inbox: title, message and date per row, unread ones in bold. */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, NotificationModel model, int position, boolean isLongClick);
    }

    private final OnItemClickListener listener;
    private final ArrayList<NotificationModel> items = new ArrayList<>();

    public NotificationAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * This appends to the current rows; to start a fresh list, call clear first.
     */
    public void addAll(ArrayList<NotificationModel> list) {
        items.addAll(list);
    }

    /**
     * indexOf finds the model by equals, and only that row is rebound, so after the model's read
     * flag changes its title weight updates. A model that is not in the list gives -1 and is
     * ignored.
     */
    public void notifyItemChanged(NotificationModel model) {
        int position = items.indexOf(model);
        if (position >= 0) notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationModel model = items.get(position);
        holder.txtTitle.setText(model.getTitle());
        // The typeface is set on each bind in both branches, because a recycled view may still be
        // bold from an unread row.
        holder.txtTitle.setTypeface(null, model.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        holder.txtMessage.setText(model.getMessage());
        holder.txtDate.setText(model.getDate());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, model, holder.getAdapterPosition(), false));
        // Returning true consumes the long press, so a plain click is not also delivered after it.
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemClick(v, model, holder.getAdapterPosition(), true);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtMessage;
        final TextView txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
