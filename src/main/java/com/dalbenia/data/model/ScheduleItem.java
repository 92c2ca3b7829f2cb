package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A schedule that can be picked in ScheduleDialog: its id (decimal text) and its date. */
public class ScheduleItem implements Serializable {
    @SerializedName("ScheduleId")
    private String id;
    @SerializedName("ScheduleDate")
    private String date;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }
}
