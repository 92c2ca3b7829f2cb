/*
 * Binds a list of DashboardItem objects to item_dashboard rows in a RecyclerView. setItems copies
 * the caller's items into the adapter's own list and rebinds every row. onCreateViewHolder
 * inflates a row, and ViewHolder looks up its three views once. onBindViewHolder fills those views
 * from the item at the position and passes taps on the whole row to the listener given at
 * construction. The adapter's list is its only state, and getItemCount reads its size.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.network.model.DashboardItem;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The tiles of one home-screen section: icon, title and badge; a tap on the tile (layoutMain) is handed on. */
public class DashboardSectionAdapter extends RecyclerView.Adapter<DashboardSectionAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, DashboardItem obj);
    }

    private final OnItemClickListener listener;
    private final ArrayList<DashboardItem> items = new ArrayList<>();

    public DashboardSectionAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The references are copied into the adapter's own list, so later changes to the caller's list
     * don't show until setItems runs again. An empty list leaves no tiles.
     */
    public void setItems(ArrayList<DashboardItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DashboardItem item = items.get(position);
        holder.imgIcon.setImageResource(item.getIcon());
        holder.txtTitle.setText(item.getTitle());
        holder.txtCount.setText(String.valueOf(item.getCount()));
        // The badge shows only for a positive count. A count of 3 shows "3", while 0 or a negative
        // count hides the view with GONE so it takes no space. The text is set in either case.
        holder.txtCount.setVisibility(item.getCount() > 0 ? View.VISIBLE : View.GONE);
        // The lambda captures this item, so each bind gives the recycled holder a new listener and
        // a tap reports the item last bound to it.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgIcon;
        final TextView txtTitle;
        final TextView txtCount;

        ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtCount = itemView.findViewById(R.id.txtCount);
        }
    }
}
