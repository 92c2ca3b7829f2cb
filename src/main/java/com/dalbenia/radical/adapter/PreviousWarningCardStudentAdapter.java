/*
 * Binds warning cards into item_warning_card rows from a list the adapter owns. addItems adds
 * cards to that list and clearItems empties it, and both redraw the whole list. Each bind paints
 * the swatch from the card's colour code and joins the colour name with the reason. The second
 * line comes from dateLine, which a subclass can override to change only that line. A tap hands
 * the bound card itself, not its position, to the listener given at construction.
 */
package com.dalbenia.radical.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.WarningCardItem;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** A student's cards: colour, reason, date and who issued each; a tap opens the card. */
public class PreviousWarningCardStudentAdapter extends RecyclerView.Adapter<PreviousWarningCardStudentAdapter.ViewHolder> {

    public interface StudentItemClickListener {
        void onItemClick(View itemView, WarningCardItem item);
    }

    private final StudentItemClickListener listener;
    /**
     * addItems copies the caller's entries in with addAll, so later adds to or removals from the
     * caller's list do not change the rows.
     */
    private final ArrayList<WarningCardItem> items = new ArrayList<>();

    public PreviousWarningCardStudentAdapter(StudentItemClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<WarningCardItem> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warning_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WarningCardItem item = items.get(position);
        // Color.parseColor reads forms such as "#RRGGBB" and throws IllegalArgumentException for a
        // code it cannot read, so every card needs a parseable colour code.
        holder.viewColor.setBackgroundColor(Color.parseColor(item.getColorCode()));
        // For example, colour name "Red" and reason "Late" show "Red: Late".
        holder.txtReason.setText(item.getColorName() + ": " + item.getReason());
        holder.txtDate.setText(dateLine(item));
        // The lambda captures the card, not the position, so the listener still gets the right
        // card if rows shift after binding.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item));
    }

    /** The card's date and who issued it. */
    protected String dateLine(WarningCardItem item) {
        // For example, date D and issuer T give "D, by T"; the teacher list's override returns the
        // date alone.
        return item.getIssueDate() + ", by " + item.getIssuedBy();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View viewColor;
        final TextView txtReason;
        final TextView txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            viewColor = itemView.findViewById(R.id.viewColor);
            txtReason = itemView.findViewById(R.id.txtReason);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
