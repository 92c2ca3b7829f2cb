package com.dalbenia.core.model;

import com.google.gson.annotations.SerializedName;

/** A video of a class's subject or of the school, as the server's "Videos" rows hold it. */
public class VideoItem {
    @SerializedName("Id")
    private int id;
    @SerializedName("VideoId")
    private String videoId;
    @SerializedName("Title")
    private String title;
    private transient boolean schoolVideo;

    public int getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSchoolVideo() {
        return schoolVideo;
    }

    public void setSchoolVideo(boolean schoolVideo) {
        this.schoolVideo = schoolVideo;
    }
}
