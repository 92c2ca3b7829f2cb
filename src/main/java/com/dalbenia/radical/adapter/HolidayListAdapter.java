/*
 * Binds HolidayItem objects to item_holiday rows with a title and a date range. onBindViewHolder
 * uses DateUtils.convertDate to reformat the item's start date and optional end date from PATTERN
 * into day-month-year text. The two dates are joined only when they differ. clear and addAll
 * change the list that getItemCount and binding read, and taps pass the item and its current
 * adapter position to the listener.
 */
package com.dalbenia.radical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.HolidayItem;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/** The school's holidays and events, one row each with its title and its dates. */
public class HolidayListAdapter extends RecyclerView.Adapter<HolidayListAdapter.ViewHolder> {

    public interface OnHolidayClickListener {
        void onHolidayClick(View view, HolidayItem item, int position);
    }

    /**
     * This is the pattern both date strings are parsed with: abbreviated month, day, four-digit
     * year, 12-hour hour and minute, and an AM/PM marker. The "dd MMM yyyy" output pattern has no
     * time fields.
     */
    private static final String PATTERN = "MMM dd yyyy hh:mma";

    private final OnHolidayClickListener listener;
    private final ArrayList<HolidayItem> items = new ArrayList<>();

    public HolidayListAdapter(OnHolidayClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
    }

    /**
     * This appends to the rows already held; call clear first to replace them.
     */
    public void addAll(List<HolidayItem> list) {
        items.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holiday, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HolidayItem item = items.get(position);
        String from = DateUtils.convertDate(PATTERN, item.getDate(), "dd MMM yyyy");
        // A null till date becomes the empty string, so the next line treats the item as a
        // single-day entry.
        String till = item.getTillDate() == null ? "" : DateUtils.convertDate(PATTERN, item.getTillDate(), "dd MMM yyyy");
        holder.txtHolidayTitle.setText(item.getTitle());
        // One date is shown when there is no end date or when both dates format to the same day,
        // so two times on one day collapse into one date. Otherwise the text is "from - till",
        // with both dates in dd MMM yyyy form.
        holder.txtHolidayDate.setText(till.isEmpty() || till.equals(from) ? from : from + " - " + till);
        holder.itemView.setOnClickListener(v -> listener.onHolidayClick(v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtHolidayTitle;
        final TextView txtHolidayDate;

        ViewHolder(View itemView) {
            super(itemView);
            txtHolidayTitle = itemView.findViewById(R.id.txtHolidayTitle);
            txtHolidayDate = itemView.findViewById(R.id.txtHolidayDate);
        }
    }
}
