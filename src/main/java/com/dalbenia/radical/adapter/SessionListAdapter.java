/*
 * Shows academic sessions in adapter_session rows, one name per row, from a list the adapter owns.
 * setItems replaces the contents but does not notify the RecyclerView. A tap on a row reports the
 * session and its current position to the listener.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.SessionInfo;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The school's academic sessions, one row each with its name. */
public class SessionListAdapter extends RecyclerView.Adapter<SessionListAdapter.ViewHolder> {

    public interface OnSessionClickListener {
        /**
         * The boolean lets a receiver tell an image tap from a row tap; this adapter only ever
         * passes false.
         */
        void onSessionClick(View v, SessionInfo feature, int position, boolean imageClick);
    }

    private final OnSessionClickListener listener;
    private final ArrayList<SessionInfo> items = new ArrayList<>();

    public SessionListAdapter(OnSessionClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<SessionInfo> list) {
        // Clearing before copying makes repeated calls replace the rows rather than append, and
        // the copy means later changes to the caller's list are not seen.
        items.clear();
        items.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_session, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SessionInfo item = items.get(position);
        holder.txtSessionName.setText(item.getSessionName());
        // Only the whole row takes taps here, so imageClick is always false; the position is read
        // at tap time.
        holder.itemView.setOnClickListener(v -> listener.onSessionClick(v, item, holder.getAdapterPosition(), false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtSessionName;

        ViewHolder(View itemView) {
            super(itemView);
            txtSessionName = itemView.findViewById(R.id.txtSessionName);
        }
    }
}
