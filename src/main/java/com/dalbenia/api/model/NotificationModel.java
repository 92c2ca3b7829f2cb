package com.dalbenia.api.model;

import com.google.gson.annotations.SerializedName;

/** One entry of the notification inbox, as the server's "RetreiveNotification" rows hold it. */
public class NotificationModel {
    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;
    @SerializedName("Message")
    private String message;
    @SerializedName("Date")
    private String date;
    @SerializedName("IsRead")
    private boolean read;
    @SerializedName("Data")
    private Data data;

    /** What the notification refers to: its type and the id (or video id) of the thing. */
    public static class Data {
        @SerializedName("TypeId")
        private int typeId;
        @SerializedName("ReferenceId")
        private int referenceId;
        @SerializedName("VideoId")
        private String videoId;

        public int getTypeId() {
            return typeId;
        }

        public int getReferenceId() {
            return referenceId;
        }

        public String getVideoId() {
            return videoId;
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Data getData() {
        return data;
    }
}
