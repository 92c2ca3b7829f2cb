/*
 * Shows searched students in item_search_student rows, each with name, class-section and phone
 * number. The list is whatever setStudents last handed in, and clear empties it and redraws. One
 * shared listener serves the row, the number and three buttons, reporting the tapped view and the
 * row's current position. The dot button instead opens ActionMenu with ACTIONS and passes the
 * chosen action code through the same callback, in the position slot.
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

/**
 * The students a search found. The row's buttons and number report their own view; the dot menu
 * reports its chosen action's code (1 to 6, in the order of ACTIONS) as the position; a tap
 * elsewhere reports the row.
 */
public class SearchStudentAdapter extends RecyclerView.Adapter<SearchStudentAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, Student item, int position);
    }

    static final String[] ACTIONS = {"Performance", "Gallery", "Warning Cards", "Leaves", "Fees", "Call"};

    private final OnItemClickListener listener;
    /**
     * Not final, because setStudents swaps in the caller's own list; clear() then empties that
     * same list object as well.
     */
    private ArrayList<Student> students = new ArrayList<>();

    public SearchStudentAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        students.clear();
        notifyDataSetChanged();
    }

    public void setStudents(ArrayList<Student> students) {
        // Keeps the caller's reference without copying and does not notify the RecyclerView, so
        // the caller must notify after setting.
        this.students = students;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_student, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Student item = students.get(position);
        holder.txtName.setText(item.getName());
        // For example, class "5" and section "B" show "5-B".
        holder.txtClass.setText(item.getClassName() + "-" + item.getSectionName());
        holder.txtContactNumber.setText(item.getPhoneNumber());
        // The tapped view is passed on so the receiver can tell by its id whether the row, the
        // number or a button was hit; the position is read at tap time.
        View.OnClickListener report = v -> listener.onItemClick(v, item, holder.getAdapterPosition());
        holder.itemView.setOnClickListener(report);
        // Each id must exist in item_search_student, since the findViewById result is used without
        // a check.
        for (int id : new int[]{R.id.txt_contactNumber, R.id.btn_notice, R.id.btn_homework, R.id.btn_attandance}) {
            holder.itemView.findViewById(id).setOnClickListener(report);
        }
        // Here v is the dot button and the third argument is the action code, not a row position,
        // so the listener must tell the two uses apart by the view.
        holder.itemView.findViewById(R.id.btn_dot).setOnClickListener(v -> ActionMenu.show(v, ACTIONS, action -> listener.onItemClick(v, item, action)));
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName, txtClass, txtContactNumber;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtClass = itemView.findViewById(R.id.txt_class);
            txtContactNumber = itemView.findViewById(R.id.txt_contactNumber);
        }
    }
}
