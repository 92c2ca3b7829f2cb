/*
 * Copies students into its own list and binds each to an item_route_student row with name and
 * class. Only the phone icon is clickable; its tap reports the student and the adapter position at
 * tap time. setItems replaces the contents without notifying, so callers follow it with refresh,
 * which redraws every row.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.Student;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** Students, one row each with name and class, and a phone icon that reports its clicks. */
public class AllStudentAdapter extends RecyclerView.Adapter<AllStudentAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, Student item, int position);
    }

    private final OnItemClickListener listener;
    private final ArrayList<Student> students = new ArrayList<>();

    public AllStudentAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears before adding, so calling it twice shows only the second list; an empty list leaves
     * no rows.
     */
    public void setItems(ArrayList<Student> list) {
        students.clear();
        students.addAll(list);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route_student, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Student student = students.get(position);
        holder.txtStudentName.setText(student.getName());
        holder.txtStudentClass.setText(student.getClassName());
        // Set on each bind, so a recycled holder reports the student it now shows, not the one it
        // showed before.
        holder.imgPhone.setOnClickListener(v -> listener.onItemClick(v, student, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtStudentName;
        final TextView txtStudentClass;
        final View imgPhone;

        ViewHolder(View itemView) {
            super(itemView);
            txtStudentName = itemView.findViewById(R.id.txtStudentName);
            txtStudentClass = itemView.findViewById(R.id.txtStudentClass);
            imgPhone = itemView.findViewById(R.id.imgPhone);
        }
    }
}
