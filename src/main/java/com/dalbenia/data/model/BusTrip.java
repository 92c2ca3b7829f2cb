package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

/** One trip of a bus route, as the server's "Trips" rows hold it. A blank status is a trip still running. */
public class BusTrip {
    @SerializedName("Id")
    private int id;
    @SerializedName("TripName")
    private String tripName;
    @SerializedName("StartTime")
    private String startTime;
    @SerializedName("Status")
    private String status;

    public int getId() {
        return id;
    }

    public String getTripName() {
        return tripName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }
}
