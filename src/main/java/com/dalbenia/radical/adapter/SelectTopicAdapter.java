/*
 * Shows syllabus sub-topics in adapter_select_topic rows, each with a tick box. setItems appends
 * to an owned list and clearItems empties it, and neither notifies the RecyclerView. Each bind
 * shows the topic heading only on rows marked as first in their topic. The tick state comes from
 * the item on every bind. A tick reports the item, its current position and the new state to the
 * listener.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.SyllabusTopic;
import com.dalbenia.radical.R;

import java.util.ArrayList;

/**
 * The syllabus sub-topics to pick from, one row each with a tick box; the topic's name heads the
 * first row of each run of rows under one topic.
 */
public class SelectTopicAdapter extends RecyclerView.Adapter<SelectTopicAdapter.ViewHolder> {

    public interface OnTopicCheckedListener {
        void onTopicChecked(View v, SyllabusTopic item, int position, boolean status);
    }

    private final OnTopicCheckedListener listener;
    private final ArrayList<SyllabusTopic> items = new ArrayList<>();

    public SelectTopicAdapter(OnTopicCheckedListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    public void setItems(ArrayList<SyllabusTopic> list) {
        // Appends to the rows already held, so call clearItems first to replace them.
        items.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SyllabusTopic item = items.get(position);
        holder.txtMain.setText(item.getTopic());
        // GONE rather than INVISIBLE lets rows without a heading collapse; visibility is set on
        // every bind because recycled holders keep their last state.
        holder.txtMain.setVisibility(item.isFirstInTopic() ? View.VISIBLE : View.GONE);
        holder.txtDetails.setText(item.getSubTopics());
        // The adapter never writes the tick back to the item, so unless the listener updates the
        // item's checked state, a rebound row shows the old tick.
        holder.checkBox.setChecked(item.isChecked());
        // A click listener is used rather than a checked-change listener, so the setChecked above
        // fires nothing while binding; by the time the click runs, isChecked already holds the
        // toggled value.
        holder.checkBox.setOnClickListener(v -> listener.onTopicChecked(v, item, holder.getAdapterPosition(), holder.checkBox.isChecked()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtMain;
        final TextView txtDetails;
        final CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            txtMain = itemView.findViewById(R.id.txt_main);
            txtDetails = itemView.findViewById(R.id.txt_syllabus_details);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }
}
