/*
 * Base for pick-one dialog lists, using the platform's single-choice row. A subclass supplies
 * label, which gives the row text, and isChosen, which decides whether the row is ticked against
 * the type fixed at construction. setItems hands in the list and setOnItemClickListener the
 * optional receiver of taps. Each bind recomputes the tick, and a tap passes the item on only when
 * a listener is set.
 */
package com.dalbenia.radical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import base.recycler.adapter.listener.OnItemClickListener;

import java.util.ArrayList;

/** The rows of a pick-one dialog: each item's label, the item that matches the given type checked. */
public abstract class SingleChoiceAdapter<T> extends RecyclerView.Adapter<SingleChoiceAdapter.ViewHolder> {
    /**
     * Rows are inflated with this context rather than the parent's.
     */
    private final Context context;
    /**
     * Fixed at construction and passed to isChosen on every bind, so which row is ticked cannot
     * change without a new adapter.
     */
    private final int type;
    /**
     * setItems swaps in the caller's list without copying or notifying the RecyclerView.
     */
    private ArrayList<T> items = new ArrayList<>();
    /**
     * May stay null; taps are then ignored by the check in onBindViewHolder.
     */
    private OnItemClickListener listener;

    protected SingleChoiceAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = items.get(position);
        holder.txtName.setText(label(item));
        // Set on every bind so a recycled row drops a stale tick; for example, the subject and
        // schedule dialogs tick the row whose id equals String.valueOf(type), so type 7 ticks id
        // "7".
        holder.txtName.setChecked(isChosen(item, type));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(v, item);
        });
    }

    protected abstract String label(T item);

    protected abstract boolean isChosen(T item, int type);

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            // android.R.layout.simple_list_item_single_choice is a CheckedTextView with id text1,
            // which is why txtName can have that type.
            txtName = itemView.findViewById(android.R.id.text1);
        }
    }
}
