/*
 * Binds DownloadItem objects to item_download rows showing each file's name and type. Only the
 * download icon is clickable. Its tap passes the icon view, the item and the holder's current
 * adapter position to the listener. setItems replaces the adapter's own list, which getItemCount
 * and onBindViewHolder read.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.DownloadItem;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The files of a class, one row each with its name, type and download icon. */
public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, DownloadItem item, int pos);
    }

    private final OnItemClickListener listener;
    private final ArrayList<DownloadItem> items = new ArrayList<>();

    public DownloadsAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This replaces the rows rather than appending to them. The references are copied into the
     * adapter's list after clearing it, so the caller may reuse or change its own list afterwards.
     */
    public void setItems(ArrayList<DownloadItem> list) {
        items.clear();
        items.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DownloadItem item = items.get(position);
        holder.txtFileName.setText(item.getFileName());
        holder.txtFileType.setText(item.getType());
        // The listener is set on imgDownload, not itemView, so tapping elsewhere on the row does
        // nothing. The position is read at tap time, so it matches the row's current place in the
        // adapter.
        holder.imgDownload.setOnClickListener(v -> listener.onItemClick(v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtFileName;
        final TextView txtFileType;
        final ImageView imgDownload;

        ViewHolder(View itemView) {
            super(itemView);
            txtFileName = itemView.findViewById(R.id.txtFileName);
            txtFileType = itemView.findViewById(R.id.txtFileType);
            imgDownload = itemView.findViewById(R.id.imgDownload);
        }
    }
}
