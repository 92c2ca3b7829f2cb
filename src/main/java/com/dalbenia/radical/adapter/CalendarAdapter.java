package com.dalbenia.radical.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.core.model.Attendance;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The day cells of a month for a GridView of seven columns: whole weeks from Sunday, so the first
 * and last rows hold days of the months beside it (in grey). With showStatus, each day is marked
 * with the icon of its status in Attendance.items.
 */
public class CalendarAdapter extends BaseAdapter {

    /** The cells of the month shown, as "yyyy-MM-dd". */
    public static List<String> days = new ArrayList<>();

    private final Context context;
    private final GregorianCalendar month;
    private final boolean showStatus;

    public CalendarAdapter(Context context, GregorianCalendar month, boolean showStatus) {
        this.context = context;
        this.month = month;
        this.showStatus = showStatus;
        refreshDays();
    }

    /** Rebuilds the cells for the month the calendar now holds. */
    public void refreshDays() {
        days = new ArrayList<>();
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        Calendar last = (Calendar) month.clone();
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        while (!day.after(last) || day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            days.add(DateUtils.formatDate("yyyy-MM-dd", day.getTimeInMillis()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** "Holiday" when a holiday falls on the day, else the day's attendance ("Absent", "Present"), else "". */
    public String getStatus(String day) {
        String status = "";
        for (Attendance item : Attendance.items) {
            if (item.getDate().equals(day)) {
                if (item.getStatus().equals("Holiday")) return item.getStatus();
                status = item.getStatus();
            }
        }
        return status;
    }

    public boolean isAbsent(String day) {
        return getStatus(day).equals("Absent");
    }

    /** Shows the titles of the day's holidays. */
    public void showHoliday(String day) {
        List<String> titles = new ArrayList<>();
        for (Attendance item : Attendance.items) {
            if (item.getDate().equals(day) && item.getStatus().equals("Holiday")) titles.add(item.getTitle());
        }
        Toast.makeText(context, TextUtils.join(", ", titles), Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_calendar_day, parent, false));
        String day = days.get(position);
        cell.setText(String.valueOf(Integer.parseInt(day.substring(8))));
        boolean inMonth = Integer.parseInt(day.substring(5, 7)) == month.get(Calendar.MONTH) + 1;
        cell.setTextColor(inMonth ? Color.BLACK : Color.GRAY);
        String status = showStatus ? getStatus(day) : "";
        if (status.equals("Absent")) {
            cell.setBackgroundResource(R.drawable.absent_info);
        } else if (status.equals("Present")) {
            cell.setBackgroundResource(R.drawable.present_info);
        } else if (status.equals("Holiday")) {
            cell.setBackgroundResource(R.drawable.holiday_info);
        } else {
            cell.setBackgroundResource(0);
        }
        return cell;
    }
}
