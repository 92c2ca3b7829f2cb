/*
 * Copies a route's trips into its own list and binds each to an item_bus_trip row: the trip name
 * on one line, the start time and status on the other. A row tap reports the view and the trip,
 * with no position. setTrips replaces the list without notifying, so the caller notifies after it.
 */
package com.dalbenia.radical.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.BusTrip;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The trips of a route, one row each with its name, start time and status. */
public class BusTripAdapter extends RecyclerView.Adapter<BusTripAdapter.ViewHolder> {

    public interface TripClickListener {
        void onTripClick(View view, BusTrip busTrip);
    }

    private final TripClickListener listener;
    private final ArrayList<BusTrip> trips = new ArrayList<>();

    public BusTripAdapter(TripClickListener listener) {
        this.listener = listener;
    }

    public void setTrips(ArrayList<BusTrip> list) {
        trips.clear();
        trips.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bus_trip, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BusTrip trip = trips.get(position);
        holder.txtTripName.setText(trip.getTripName());
        // Two spaces separate time and status; a null or empty status shows "Running", so start
        // time "07:30" with no status reads "07:30  Running".
        holder.txtTripDetail.setText(trip.getStartTime() + "  " + (TextUtils.isEmpty(trip.getStatus()) ? "Running" : trip.getStatus()));
        // Rebinding a recycled holder replaces this handler with one for the trip it now shows.
        holder.itemView.setOnClickListener(v -> listener.onTripClick(v, trip));
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTripName;
        final TextView txtTripDetail;

        ViewHolder(View itemView) {
            super(itemView);
            txtTripName = itemView.findViewById(R.id.txtTripName);
            txtTripDetail = itemView.findViewById(R.id.txtTripDetail);
        }
    }
}
