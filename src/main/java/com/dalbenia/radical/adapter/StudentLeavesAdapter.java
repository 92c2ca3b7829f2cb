/*
 * Shows students' leave applications in item_leave rows from a list the adapter owns. addItems
 * appends to the list and clearItems empties it, and neither notifies the RecyclerView. Binding
 * goes through ViewHolder.bind, which formats dates, status and remarks and shows approve and
 * reject only when actions are on and the status allows them. The row, name, contact and both
 * buttons share one listener that calls onLeaveAction with the tapped view, so the receiver
 * decides by view what was hit.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.LeaveModel;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/**
 * Students' leave applications, one row each. With actions, pending and held rows offer approve
 * and reject; the name, the parent's contact and the row itself are tappable too.
 */
public class StudentLeavesAdapter extends RecyclerView.Adapter<StudentLeavesAdapter.ViewHolder> {

    /** The leave summary implements onLeaveAction, the applications list onLeaveClick. */
    public interface OnLeaveActionListener {
        /**
         * The adapter only ever calls this method; by default it forwards to onLeaveClick, so a
         * listener that overrides only onLeaveClick still gets every tap, and one that overrides
         * this takes them over.
         */
        default void onLeaveAction(View view, LeaveModel leave, int position) {
            onLeaveClick(view, leave, position);
        }

        /**
         * Empty by default, so a listener that overrides neither method ignores taps.
         */
        default void onLeaveClick(View view, LeaveModel leave, int position) {
        }
    }

    /**
     * Indexed by the leave status code: 0 Pending, 1 Approved, 2 Rejected, 3 Hold.
     */
    public static final String[] STATUS = {"Pending", "Approved", "Rejected", "Hold"};

    private final boolean showActions;
    private final OnLeaveActionListener listener;
    private final ArrayList<LeaveModel> leaves = new ArrayList<>();

    public StudentLeavesAdapter(OnLeaveActionListener listener) {
        // The one-argument form turns actions on.
        this(true, listener);
    }

    public StudentLeavesAdapter(boolean showActions, OnLeaveActionListener listener) {
        this.showActions = showActions;
        this.listener = listener;
    }

    public void clearItems() {
        // Neither clearItems nor addItems notifies the RecyclerView; the caller must do so after
        // changing the rows.
        leaves.clear();
    }

    public void addItems(ArrayList<LeaveModel> list) {
        leaves.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leave, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LeaveModel leave = leaves.get(position);
        // On student rows the name and contact views show the student's name and the contact.
        holder.bind(leave, leave.getStudentName(), leave.getContact(), showActions);
        // Captures the position at bind time rather than reading getAdapterPosition at tap time;
        // the same listener goes on all five tappable views.
        holder.setOnClickListener(v -> listener.onLeaveAction(v, leave, position));
    }

    @Override
    public int getItemCount() {
        return leaves.size();
    }

    /** One leave row; the teachers' list uses it too. */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView layoutName;
        final TextView txtLeaveDates;
        final TextView txtReason;
        final TextView txtLeaveStatus;
        final TextView layoutContact;
        final TextView txtApprove;
        final TextView txtReject;

        ViewHolder(View itemView) {
            super(itemView);
            layoutName = itemView.findViewById(R.id.layoutName);
            txtLeaveDates = itemView.findViewById(R.id.txtLeaveDates);
            txtReason = itemView.findViewById(R.id.txtReason);
            txtLeaveStatus = itemView.findViewById(R.id.txtLeaveStatus);
            layoutContact = itemView.findViewById(R.id.layoutContact);
            txtApprove = itemView.findViewById(R.id.txtApprove);
            txtReject = itemView.findViewById(R.id.txtReject);
        }

        void bind(LeaveModel leave, String name, String contact, boolean showActions) {
            layoutName.setText(name);
            txtLeaveDates.setText(leave.getFromDate() + " - " + leave.getToDate());
            txtReason.setText(leave.getReason());
            // The status code must be 0 to 3; any other value throws
            // ArrayIndexOutOfBoundsException here.
            String status = STATUS[leave.getLeaveStatus()];
            // For example, status 3 with remarks "Later" shows "Hold: Later", and null or empty
            // remarks show just "Hold".
            txtLeaveStatus.setText(leave.getRemarks() == null || leave.getRemarks().isEmpty() ? status : status + ": " + leave.getRemarks());
            layoutContact.setText(contact);
            // Only Pending (0) and Hold (3) open the buttons, and only with showActions; status 1
            // or 2 hides both. Visibility is set both ways on each bind so a recycled row does not
            // keep its buttons.
            boolean open = showActions && (leave.getLeaveStatus() == 0 || leave.getLeaveStatus() == 3);
            txtApprove.setVisibility(open ? View.VISIBLE : View.GONE);
            txtReject.setVisibility(open ? View.VISIBLE : View.GONE);
        }

        /**
         * The buttons get the listener even when hidden; a GONE view takes no taps, so only
         * visible buttons report.
         */
        void setOnClickListener(View.OnClickListener click) {
            itemView.setOnClickListener(click);
            layoutName.setOnClickListener(click);
            layoutContact.setOnClickListener(click);
            txtApprove.setOnClickListener(click);
            txtReject.setOnClickListener(click);
        }
    }
}
