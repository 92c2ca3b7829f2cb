/*
 * Binds students to item_student rows showing name and roll number, and sends every action to
 * OnStudentActionListener. The row and its four buttons share one handler that passes the adapter
 * position, so the listener tells them apart by the view's id; the dot button instead shows
 * ActionMenu over ACTIONS and passes the chosen code. The list is the adapter's own, filled by
 * addAll and emptied by clear.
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
import java.util.List;

/**
 * A class's students. The row's buttons report their own view; the dot menu reports its chosen
 * action's code (1 to 7, in the order of ACTIONS) as the position; a tap elsewhere reports the row.
 * clear and addAll refresh the list themselves.
 */
public class AllStudentAdapterNew extends RecyclerView.Adapter<AllStudentAdapterNew.ViewHolder> {

    public interface OnStudentActionListener {
        void onAction(View view, Student student, int position);
    }

    static final String[] ACTIONS = {"Performance", "Gallery", "Warning Cards", "Leaves", "Fees", "Call", "Outpass"};

    private final OnStudentActionListener listener;
    private final ArrayList<Student> items = new ArrayList<>();

    public AllStudentAdapterNew(OnStudentActionListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
        // Replacing the list is clear followed by addAll; each call redraws all rows.
        notifyDataSetChanged();
    }

    public void addAll(List<Student> students) {
        items.addAll(students);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Student student = items.get(position);
        holder.txtName.setText(student.getName());
        holder.txtRoll.setText(String.valueOf(student.getRollNo()));
        View.OnClickListener report = v -> listener.onAction(v, student, holder.getAdapterPosition());
        holder.itemView.setOnClickListener(report);
        // Each of these ids must exist in item_student, since findViewById's result is used
        // without a null check.
        for (int id : new int[]{R.id.imgPhone, R.id.btn_attandance, R.id.btn_homework, R.id.btn_notice}) {
            holder.itemView.findViewById(id).setOnClickListener(report);
        }
        // The code takes the position's place: picking "Fees", fifth in ACTIONS, calls onAction
        // with 5, and the view is the dot button.
        holder.itemView.findViewById(R.id.btn_dot).setOnClickListener(v -> ActionMenu.show(v, ACTIONS, action -> listener.onAction(v, student, action)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName, txtRoll;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtRoll = itemView.findViewById(R.id.txt_roll);
        }
    }
}
