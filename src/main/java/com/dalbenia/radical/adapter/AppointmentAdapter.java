/*
 * Keeps its own copy of appointments and binds each to an item_appointment row: request date with
 * slot, reason, and a status line. The status line starts from STATUS by the numeric status, adds
 * the time for approved ones and then any remarks. Approve and reject show only when the adapter
 * was built with showActions and the appointment is pending; both report the appointment, an
 * action code and the position at tap time.
 */
package com.dalbenia.radical.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.core.model.Appointment;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** Appointments, one row each; for staff, pending rows offer approve and reject. */
public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.ViewHolder> {

    /** actionType 1 approves, 2 rejects (AppointmentApproveRejectDialog's codes). */
    public interface OnAppointmentActionListener {
        void onAppointmentAction(Appointment appointment, int actionType, int position);
    }

    /**
     * Indexed by the appointment's status, which must be 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException in onBindViewHolder.
     */
    private static final String[] STATUS = {"Pending", "Approved", "Rejected"};

    private final boolean showActions;
    private final OnAppointmentActionListener listener;
    private final ArrayList<Appointment> items = new ArrayList<>();

    public AppointmentAdapter(boolean showActions, OnAppointmentActionListener listener) {
        this.showActions = showActions;
        this.listener = listener;
    }

    public void setItems(ArrayList<Appointment> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appointment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Appointment appointment = items.get(position);
        // Request date, then the slot in parentheses; a null part prints as "null".
        holder.txtRequestDate.setText(appointment.getRequestDate() + " (" + appointment.getSlot() + ")");
        holder.txtReason.setText(appointment.getReason());
        String status = STATUS[appointment.getStatus()];
        // Status 1 with time "10:30" and remarks "Bring report" shows "Approved at 10:30: Bring
        // report"; status 2 with no remarks shows just "Rejected". Remarks are added for any
        // status.
        if (appointment.getStatus() == 1 && !TextUtils.isEmpty(appointment.getTime())) {
            status += " at " + appointment.getTime();
        }
        if (!TextUtils.isEmpty(appointment.getRemarks())) {
            status += ": " + appointment.getRemarks();
        }
        holder.txtApptStatus.setText(status);
        // Worked out on each bind, so a recycled row that showed a pending appointment hides the
        // buttons for a decided one; the click handlers are still set, but GONE views take no
        // taps.
        int actions = showActions && appointment.getStatus() == 0 ? View.VISIBLE : View.GONE;
        holder.txtApprove.setVisibility(actions);
        holder.txtReject.setVisibility(actions);
        holder.txtApprove.setOnClickListener(v -> listener.onAppointmentAction(appointment, 1, holder.getAdapterPosition()));
        holder.txtReject.setOnClickListener(v -> listener.onAppointmentAction(appointment, 2, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtRequestDate;
        final TextView txtReason;
        final TextView txtApptStatus;
        final TextView txtApprove;
        final TextView txtReject;

        ViewHolder(View itemView) {
            super(itemView);
            txtRequestDate = itemView.findViewById(R.id.txtRequestDate);
            txtReason = itemView.findViewById(R.id.txtReason);
            txtApptStatus = itemView.findViewById(R.id.txtApptStatus);
            txtApprove = itemView.findViewById(R.id.txtApprove);
            txtReject = itemView.findViewById(R.id.txtReject);
        }
    }
}
