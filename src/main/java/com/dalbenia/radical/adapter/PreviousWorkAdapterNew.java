/*
 * Shows work entries in item_work rows from a list the adapter owns. addAll appends a page and
 * clear empties the list, and neither tells the RecyclerView. Each bind picks the type icon by a
 * case-insensitive match and falls back to the type when there is no title. It also maps the
 * approval code to one of three icons. A tap reports the tapped view, the work and its current
 * adapter position.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.api.model.WorkDetail;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/**
 * The work lists: the type's icon, title (or type), subject, due date and the approval state's
 * icon per row; a tap hands the work on.
 */
public class PreviousWorkAdapterNew extends RecyclerView.Adapter<PreviousWorkAdapterNew.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, WorkDetail work, int position);
    }

    private final OnItemClickListener listener;
    private final ArrayList<WorkDetail> works = new ArrayList<>();

    public PreviousWorkAdapterNew(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Adds one page after the rows already shown; clear() starts over. */
    public void addAll(ArrayList<WorkDetail> list) {
        // Neither addAll nor clear notifies the RecyclerView, so the caller has to notify it
        // before the change is drawn, although getItemCount already reports the new size.
        works.addAll(list);
    }

    public void clear() {
        works.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WorkDetail work = works.get(position);
        // A null type becomes the empty string so the equalsIgnoreCase checks below cannot throw;
        // it then matches neither check and gets the homework icon.
        String type = work.getType() == null ? "" : work.getType();
        // Matching ignores case, so "test" or "TEST" gets the test icon and "assignment" the
        // assignment icon; any other text gets homework.
        holder.imgType.setImageResource(type.equalsIgnoreCase("Test") ? R.drawable.ic_test_color
                : type.equalsIgnoreCase("Assignment") ? R.drawable.ic_assignment : R.drawable.ic_homework);
        // A null or empty title shows the type instead, so a work with neither shows empty text.
        holder.txtTitle.setText(work.getTitle() == null || work.getTitle().isEmpty() ? type : work.getTitle());
        holder.txtSubject.setText(work.getSubject());
        holder.txtDate.setText(work.getDueDate());
        // Approval code 1 shows approved and 2 not approved; 0 and every other value show waiting.
        holder.imgStatus.setImageResource(work.getApprovalStatus() == 1 ? R.drawable.ic_approved
                : work.getApprovalStatus() == 2 ? R.drawable.ic_not_approved : R.drawable.ic_waiting);
        // getAdapterPosition is read at tap time, so it stays right after rows are inserted above;
        // it is RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, work, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return works.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgType;
        final TextView txtTitle;
        final TextView txtSubject;
        final TextView txtDate;
        final ImageView imgStatus;

        ViewHolder(View itemView) {
            super(itemView);
            imgType = itemView.findViewById(R.id.imgType);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtSubject = itemView.findViewById(R.id.txtSubject);
            txtDate = itemView.findViewById(R.id.txtDate);
            imgStatus = itemView.findViewById(R.id.imgStatus);
        }
    }
}
