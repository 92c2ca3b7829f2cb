/*
 * Binds CommentItem objects to item_message rows. Each row is aligned by sender type and shows the
 * sender, the comment text and the creation time. clearItems, addItems and removeItem change the
 * adapter's list without calling any notify method. Only the delete view is clickable, and its tap
 * passes the item and its current position to the OnActionListener.
 */
package com.dalbenia.radical.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.CommentItem;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The messages of an admin-note thread: own ones (sender type 1) on the right with a delete action, the others on the left. */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    public interface OnActionListener {
        void onAction(View v, CommentItem item, int position);
    }

    private final Context context;
    private final OnActionListener listener;
    private final ArrayList<CommentItem> items = new ArrayList<>();

    public MessageAdapter(Context context, OnActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * This appends after the existing messages; calling clearItems first makes it replace the
     * thread.
     */
    public void addItems(ArrayList<CommentItem> list) {
        items.addAll(list);
    }

    /**
     * This removes the first element that CommentItem's equals matches to item. If nothing
     * matches, the list is unchanged.
     */
    public void removeItem(CommentItem item) {
        items.remove(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommentItem item = items.get(position);
        boolean own = item.getSenderType() == 1;
        ((LinearLayout) holder.itemView).setGravity(own ? Gravity.END : Gravity.START);
        holder.txtSender.setText(item.getCreatedBy());
        holder.txtMessage.setText(item.getComment());
        holder.txtDate.setText(item.getCreatedOn());
        // Delete is shown only for sender type 1. Any other type hides it with GONE, so its click
        // listener can fire only on own messages.
        holder.delete.setVisibility(own ? View.VISIBLE : View.GONE);
        // The position is read at tap time, so it still matches the item's current index after
        // earlier rows are removed.
        holder.delete.setOnClickListener(v -> listener.onAction(v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtSender;
        final TextView txtMessage;
        final TextView txtDate;
        final TextView delete;

        ViewHolder(View itemView) {
            super(itemView);
            txtSender = itemView.findViewById(R.id.txtSender);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtDate = itemView.findViewById(R.id.txtDate);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
