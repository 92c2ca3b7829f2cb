package com.dalbenia.core.model;

import com.google.gson.annotations.SerializedName;

/** An appointment a parent requested, as the server's appointment rows hold it; the approve/reject dialog sends its id. */
public class Appointment {
    @SerializedName("ApptId")
    private int id;

    public int getId() {
        return id;
    }
}
