/*
 * Holds comments in its own list and binds each to an item_comment row, then builds the comment's
 * replies below it from the JSON array text in getReply, one item_comment_reply row per element.
 * Every tap goes to onItemAction with the tapped view, the comment, the position at tap time, the
 * row the tap came from, two empty strings and, for reply taps only, the reply's JsonObject; the
 * comment's delete uses onItemLongClick instead. addItems and clearItems don't notify, so the
 * caller redraws after them.
 */
package com.dalbenia.radical.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.api.model.Comment;
import com.dalbenia.radical.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * The comments of a work or notice, each with its replies below it. Edit and reply are taps, delete
 * is a long press; on a reply, edit and delete are taps and hand on the reply's raw object.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    public interface OnCommentActionListener {
        /**
         * The listener tells edit, reply and delete apart by the view's id, and a comment from a
         * reply by whether jSubComment is null.
         */
        void onItemAction(View view, Comment comment, int position, View actionView, String param1, String param2, JsonObject jSubComment);

        void onItemLongClick(View view, Comment comment, int position);
    }

    private final Context context;
    private final OnCommentActionListener listener;
    private final ArrayList<Comment> items = new ArrayList<>();

    public CommentAdapter(Context context, OnCommentActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addItems(ArrayList<Comment> list) {
        items.addAll(list);
    }

    public void clearItems() {
        items.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Comment comment = items.get(position);
        // A comment without user details shows a blank name instead of throwing.
        holder.txtName.setText(comment.getUserDetails() != null ? comment.getUserDetails().getName() : "");
        holder.txtComment.setText(comment.getCommentText());
        holder.txtDate.setText(comment.getCommentDate());
        holder.textUpdateComment.setOnClickListener(v -> listener.onItemAction(v, comment, holder.getAdapterPosition(), holder.itemView, "", "", null));
        holder.textReplyComment.setOnClickListener(v -> listener.onItemAction(v, comment, holder.getAdapterPosition(), holder.itemView, "", "", null));
        // Returning true consumes the long press, so no ordinary click follows it.
        holder.textDeleteComment.setOnLongClickListener(v -> {
            listener.onItemLongClick(v, comment, holder.getAdapterPosition());
            return true;
        });
        // A recycled holder still holds the reply rows of the comment it showed before; without
        // this they would pile up under the new one.
        holder.layoutReplies.removeAllViews();
        // A null or empty reply string means no replies; otherwise the text must parse as a JSON
        // array, or the parse or getAsJsonArray throws and the bind fails.
        JsonArray replies = TextUtils.isEmpty(comment.getReply()) ? new JsonArray() : JsonParser.parseString(comment.getReply()).getAsJsonArray();
        for (JsonElement element : replies) {
            JsonObject jSub = element.getAsJsonObject();
            View row = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, holder.layoutReplies, false);
            // A reply without SubUserDetails, or with it null, gets a blank name; SubCommentText,
            // though, is read without a check, so every reply must carry it as a string.
            JsonElement user = jSub.get("SubUserDetails");
            ((TextView) row.findViewById(R.id.txtName)).setText(user != null && !user.isJsonNull() ? user.getAsJsonObject().get("Name").getAsString() : "");
            ((TextView) row.findViewById(R.id.txtComment)).setText(jSub.get("SubCommentText").getAsString());
            // The reply row goes as actionView, not the comment row, so the listener can update or
            // remove just that row; edit and delete share all arguments and differ only in the
            // view.
            row.findViewById(R.id.textEditCommentRep).setOnClickListener(v -> listener.onItemAction(v, comment, holder.getAdapterPosition(), row, "", "", jSub));
            row.findViewById(R.id.textDeleteCommentRep).setOnClickListener(v -> listener.onItemAction(v, comment, holder.getAdapterPosition(), row, "", "", jSub));
            holder.layoutReplies.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtComment;
        final TextView txtDate;
        final TextView textUpdateComment;
        final TextView textReplyComment;
        final TextView textDeleteComment;
        final LinearLayout layoutReplies;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtComment = itemView.findViewById(R.id.txtComment);
            txtDate = itemView.findViewById(R.id.txtDate);
            textUpdateComment = itemView.findViewById(R.id.textUpdateComment);
            textReplyComment = itemView.findViewById(R.id.textReplyComment);
            textDeleteComment = itemView.findViewById(R.id.textDeleteComment);
            layoutReplies = itemView.findViewById(R.id.layoutReplies);
        }
    }
}
