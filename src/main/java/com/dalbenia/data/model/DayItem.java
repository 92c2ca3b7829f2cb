package com.dalbenia.data.model;

/** One day of the week strip: its short name, its day of month, the selected day of month and its time. */
public class DayItem {
    public String dayName;
    public String date;
    public String selectedDate;
    public long timeInMillis;

    public DayItem(String dayName, String date, String selectedDate, long timeInMillis) {
        this.dayName = dayName;
        this.date = date;
        this.selectedDate = selectedDate;
        this.timeInMillis = timeInMillis;
    }
}
