package com.dalbenia.core.model;

import com.google.gson.annotations.SerializedName;

/** An appointment a parent requested, as the server's appointment rows hold it; the approve/reject dialog sends its id. */
public class Appointment {
    @SerializedName("ApptId")
    private int id;

    @SerializedName("RequestDate")
    private String requestDate;

    @SerializedName("Slot")
    private String slot;

    @SerializedName("Reason")
    private String reason;

    /** 0 pending, 1 approved, 2 rejected (the filter dialog's codes). */
    @SerializedName("ApptStatus")
    private int status;

    /** The approval's time ("HH:mm"). */
    @SerializedName("ApptTime")
    private String time;

    @SerializedName("Remarks")
    private String remarks;

    public int getId() {
        return id;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getSlot() {
        return slot;
    }

    public String getReason() {
        return reason;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getRemarks() {
        return remarks;
    }
}
