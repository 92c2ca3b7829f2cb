package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

/** A holiday or event of the school, dates as "MMM dd yyyy hh:mma". */
public class HolidayItem {
    @SerializedName("Title")
    private String title;
    @SerializedName("HolidayDate")
    private String date;
    @SerializedName("HolidayTill")
    private String tillDate;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getTillDate() {
        return tillDate;
    }
}
