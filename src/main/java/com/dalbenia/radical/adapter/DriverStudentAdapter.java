/*
 * Binds StudentAttendance objects to item_driver_student rows, each with the student's name, a
 * SwitchCompat and an out-pass view. A change to a switch is written into the bound item's status
 * before onCheckedChanged is called, so the items list always holds the current on/off state. Taps
 * on the out-pass view go to onItemClick. setItems fills the list that both getItemCount and
 * binding read.
 */
package com.dalbenia.radical.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.StudentAttendance;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/**
 * The students of a trip with an on-the-bus switch each (status 1 on, 0 off). A switch sets the
 * student's status before the listener hears of it; the out-pass icon shows only when there is one.
 */
public class DriverStudentAdapter extends RecyclerView.Adapter<DriverStudentAdapter.ViewHolder> {

    public interface OnStudentClickListener {
        void onCheckedChanged(View view, StudentAttendance item, boolean isChecked);

        void onItemClick(View view, StudentAttendance item);
    }

    private final OnStudentClickListener listener;
    private final ArrayList<StudentAttendance> items = new ArrayList<>();

    public DriverStudentAdapter(OnStudentClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<StudentAttendance> list) {
        items.clear();
        items.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_student, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StudentAttendance item = items.get(position);
        holder.txtStudentName.setText(item.getStudentName());
        // The old listener is removed before setChecked. Without this, setting a recycled switch
        // to this student's state would fire the previous student's listener, which would flip
        // that student's status and report it.
        holder.switchCompat.setOnCheckedChangeListener(null);
        // Only status 1 turns the switch on. A status of 0 or any other value shows it off.
        holder.switchCompat.setChecked(item.getStatusId() == 1);
        holder.switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Updating the item first means a recycled row that is rebound later shows the switch
            // as the user left it. For example, toggling on sets status 1, and the listener then
            // sees isChecked true with the status already 1.
            item.setStatusId(isChecked ? 1 : 0);
            listener.onCheckedChanged(buttonView, item, isChecked);
        });
        // A null or empty out-pass name hides the icon with GONE. Its click listener is still set,
        // but it cannot be tapped while the icon is gone.
        holder.imageOutPass.setVisibility(TextUtils.isEmpty(item.getOutPassName()) ? View.GONE : View.VISIBLE);
        holder.imageOutPass.setOnClickListener(v -> listener.onItemClick(v, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtStudentName;
        final SwitchCompat switchCompat;
        final View imageOutPass;

        ViewHolder(View itemView) {
            super(itemView);
            txtStudentName = itemView.findViewById(R.id.txtStudentName);
            switchCompat = itemView.findViewById(R.id.switch_compat);
            imageOutPass = itemView.findViewById(R.id.imageOutPass);
        }
    }
}
