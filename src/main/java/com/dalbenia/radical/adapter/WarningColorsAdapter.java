/*
 * Shows card colours in item_warning_color rows, each with a swatch and a name. setItems replaces
 * an owned list and setSelectedId records which colour id to highlight; neither one redraws. Each
 * bind compares the colour's id with the recorded id and sets both the selected state and the
 * background to match. A tap reports only the colour, so the screen decides the new selection and
 * calls setSelectedId.
 */
package com.dalbenia.radical.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.WarningColor;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/** The card colours of the new-card form: a swatch with its name each; the chosen one is highlighted. */
public class WarningColorsAdapter extends RecyclerView.Adapter<WarningColorsAdapter.ViewHolder> {

    public interface OnColorClickListener {
        void onItemClick(View view, WarningColor warningColor);
    }

    private final OnColorClickListener listener;
    private final ArrayList<WarningColor> items = new ArrayList<>();
    /**
     * Compared with each colour's id on bind; changing it does not redraw, so the caller must
     * notify for the highlight to move.
     */
    private String selectedId = "";

    public WarningColorsAdapter(OnColorClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<WarningColor> list) {
        items.clear();
        // Clearing before copying replaces the rows, and the copy means later changes to the
        // caller's list are not seen.
        items.addAll(list);
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warning_color, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WarningColor color = items.get(position);
        // Color.parseColor throws IllegalArgumentException for a code it cannot read, so every
        // colour needs a parseable code such as "#RRGGBB".
        holder.viewColor.setBackgroundColor(Color.parseColor(color.getColorCode()));
        holder.txtColorName.setText(color.getColorName());
        // With selectedId as the argument, a null selected id matches no row.
        boolean selected = color.getId().equals(selectedId);
        holder.itemView.setSelected(selected);
        // Both branches are set on every bind so a recycled row that was highlighted goes back to
        // transparent.
        holder.itemView.setBackgroundColor(selected ? ContextCompat.getColor(holder.itemView.getContext(), R.color.card_selected) : Color.TRANSPARENT);
        // Reports the colour rather than its position, and the adapter leaves selectedId unchanged
        // on tap.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, color));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View viewColor;
        final TextView txtColorName;

        ViewHolder(View itemView) {
            super(itemView);
            viewColor = itemView.findViewById(R.id.viewColor);
            txtColorName = itemView.findViewById(R.id.txtColorName);
        }
    }
}
