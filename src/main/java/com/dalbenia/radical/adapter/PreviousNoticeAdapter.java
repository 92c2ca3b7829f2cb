/*
 * Binds NoticeDetail objects to item_previous_notice rows showing title, date and description,
 * inflating them with the Context given at construction. setNotices and addItems both append to
 * the list and do not refresh the rows. clear empties the list and refreshes every row. Taps pass
 * the notice and its current adapter position to the listener.
 */
package com.dalbenia.radical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.api.model.NoticeDetail;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The notice lists: title, date and description per row; a tap hands the notice on. */
public class PreviousNoticeAdapter extends RecyclerView.Adapter<PreviousNoticeAdapter.ViewHolder> {

    public interface OnNoticeClickListener {
        void onItemClick(View view, NoticeDetail notice, int position);
    }

    private final Context context;
    private final OnNoticeClickListener listener;
    private final ArrayList<NoticeDetail> notices = new ArrayList<>();

    public PreviousNoticeAdapter(Context context, OnNoticeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Adds one page after the rows already shown; clear() starts over. */
    public void setNotices(ArrayList<NoticeDetail> list) {
        // This appends just as addItems does: after two pages of 10, the list holds 20 notices.
        notices.addAll(list);
    }

    public void addItems(ArrayList<NoticeDetail> list) {
        notices.addAll(list);
    }

    public void clear() {
        notices.clear();
        // The refresh makes the RecyclerView stop binding positions that no longer exist in the
        // emptied list.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_previous_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NoticeDetail notice = notices.get(position);
        holder.txtTitle.setText(notice.getTitle());
        holder.txtDate.setText(notice.getNoticeDate());
        holder.txtDescription.setText(notice.getDescription());
        // The position is read when the row is tapped. It can be RecyclerView.NO_POSITION if the
        // row is being removed at that moment.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, notice, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtDate;
        final TextView txtDescription;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtDescription = itemView.findViewById(R.id.txtDescription);
        }
    }
}
