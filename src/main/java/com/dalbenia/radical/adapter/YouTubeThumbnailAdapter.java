/*
 * Lists VideoItems in a RecyclerView, one inflated item_video row each, and sends every tap on a
 * row's thumbnail, play, delete or eye icon to one OnItemClickListener with the tapped view, the
 * item and its current position. The owner fills the list with setItems, empties it with clear and
 * drops a row with removeItem, and each of these notifies the RecyclerView so the rows rebind. All
 * four icons share one callback, so the listener tells them apart by the view it receives.
 */
package com.dalbenia.radical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.core.model.VideoItem;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/**
 * The videos, one row each with a thumbnail, its title and a play button; school videos also get
 * the delete and seen-by icons.
 */
public class YouTubeThumbnailAdapter extends RecyclerView.Adapter<YouTubeThumbnailAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, VideoItem obj, int pos);
    }

    private final Context context;
    private final OnItemClickListener listener;
    private final ArrayList<VideoItem> items = new ArrayList<>();

    public YouTubeThumbnailAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * This appends rather than replaces, so a second call without clear shows the first batch
     * twice; a reload calls clear first.
     */
    public void setItems(ArrayList<VideoItem> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * position must be in 0..size-1, or ArrayList.remove throws IndexOutOfBoundsException;
     * notifyItemRemoved updates only that row instead of rebinding the whole list.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem item = items.get(position);
        holder.txtTitle.setText(item.getTitle());
        // Both cases are set because holders are recycled: a non-school row bound into a holder
        // that last showed a school row would otherwise keep the icons.
        int schoolOnly = item.isSchoolVideo() ? View.VISIBLE : View.GONE;
        holder.imgDelete.setVisibility(schoolOnly);
        holder.imgEye.setVisibility(schoolOnly);
        // The position is read at click time and not taken from position, because rows below a
        // removed one shift; it is RecyclerView.NO_POSITION (-1) while the row is being removed.
        View.OnClickListener click = v -> listener.onItemClick(v, item, holder.getAdapterPosition());
        holder.imgThumbnail.setOnClickListener(click);
        holder.imgPlay.setOnClickListener(click);
        holder.imgDelete.setOnClickListener(click);
        holder.imgEye.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgThumbnail;
        final ImageView imgPlay;
        final ImageView imgDelete;
        final ImageView imgEye;
        final TextView txtTitle;

        ViewHolder(View itemView) {
            super(itemView);
            imgThumbnail = itemView.findViewById(R.id.youtube_thumbnail_image);
            imgPlay = itemView.findViewById(R.id.image_play);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            imgEye = itemView.findViewById(R.id.imgEye);
            txtTitle = itemView.findViewById(R.id.txtVideoTitle);
        }
    }
}
