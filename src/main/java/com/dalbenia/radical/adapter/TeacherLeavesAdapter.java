/*
 * Shows teachers' leave applications using the student adapter's ViewHolder and item_leave layout,
 * so formatting and the button rule are shared. setItems appends to an owned list and clear
 * empties it, and neither notifies the RecyclerView. Each bind fills the name and contact views
 * with the teacher's name and email. Every tappable view reports to onAction with the tapped view
 * and the bind-time position.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.LeaveModel;
import com.dalbenia.radical.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Teachers' leave applications, one row each. With actions, pending rows offer approve and
 * reject; the name, the email and the row itself are tappable too.
 */
public class TeacherLeavesAdapter extends RecyclerView.Adapter<StudentLeavesAdapter.ViewHolder> {

    /** The leave summary implements onAction, the applications list onLeaveClick. */
    public interface OnLeaveActionListener {
        /**
         * The adapter only ever calls this method; by default it forwards to onLeaveClick, so
         * overriding either one receives the taps.
         */
        default void onAction(View view, LeaveModel leave, int position) {
            onLeaveClick(view, leave, position);
        }

        default void onLeaveClick(View view, LeaveModel leave, int position) {
        }
    }

    private final boolean showActions;
    private final OnLeaveActionListener listener;
    private final ArrayList<LeaveModel> leaves = new ArrayList<>();

    public TeacherLeavesAdapter(OnLeaveActionListener listener) {
        this(true, listener);
    }

    public TeacherLeavesAdapter(boolean showActions, OnLeaveActionListener listener) {
        this.showActions = showActions;
        this.listener = listener;
    }

    public void clear() {
        leaves.clear();
    }

    /**
     * Appends to the rows already held, so call clear() first to replace them; any List is
     * accepted.
     */
    public void setItems(List<LeaveModel> list) {
        leaves.addAll(list);
    }

    @Override
    public StudentLeavesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudentLeavesAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leave, parent, false));
    }

    @Override
    public void onBindViewHolder(StudentLeavesAdapter.ViewHolder holder, int position) {
        LeaveModel leave = leaves.get(position);
        // The shared bind shows approve and reject when showActions is on and the status is 0 or
        // 3, and the status code must be 0 to 3 or the STATUS lookup throws.
        holder.bind(leave, leave.getTeacherName(), leave.getEmail(), showActions);
        // Captures the position at bind time; the receiver tells the row, name, email and buttons
        // apart by the tapped view.
        holder.setOnClickListener(v -> listener.onAction(v, leave, position));
    }

    @Override
    public int getItemCount() {
        return leaves.size();
    }
}
