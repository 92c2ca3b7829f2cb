/*
 * Holds admin notes in its own list and binds each to an item_admin_note row: the name as title,
 * the note text as message, and a bold title while the note is unread. A row tap and an archive
 * tap both call the one listener with the same note and position, so the listener tells them apart
 * by the view it receives. addItems and removeItem change the list without notifying the
 * RecyclerView, so the caller notifies after them; clearItems notifies itself.
 */
package com.dalbenia.radical.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.AdminNote;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The admin-note threads: title and text per row (unread ones in bold), and an archive action. */
public class AdminNoteAdapterNew extends RecyclerView.Adapter<AdminNoteAdapterNew.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, AdminNote note, int position);
    }

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * Owned by the adapter: addItems adds the caller's elements to it, so later changes to the
     * caller's list itself don't show here.
     */
    private final ArrayList<AdminNote> items = new ArrayList<>();

    public AdminNoteAdapterNew(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addItems(ArrayList<AdminNote> list) {
        items.addAll(list);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the first note equal to the given one by equals; a note not in the list changes
     * nothing.
     */
    public void removeItem(AdminNote note) {
        items.remove(note);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_admin_note, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AdminNote note = items.get(position);
        holder.txtTitle.setText(note.getName());
        // Both styles are set on every bind, so a recycled row that showed an unread note doesn't
        // keep the bold title for a read one.
        holder.txtTitle.setTypeface(null, note.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        holder.txtMessage.setText(note.getNote());
        // The position is read at tap time through getAdapterPosition, so it follows moves since
        // binding and is -1 (NO_POSITION) if the row has gone.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, note, holder.getAdapterPosition()));
        holder.txtArchiveChat.setOnClickListener(v -> listener.onItemClick(v, note, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtMessage;
        final TextView txtArchiveChat;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtArchiveChat = itemView.findViewById(R.id.txtArchiveChat);
        }
    }
}
