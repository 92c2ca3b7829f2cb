package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

/** One message of an admin-note thread, as the server's "ParentNoteComments" rows hold it. */
public class CommentItem {
    @SerializedName("Id")
    private String id;
    @SerializedName("Comment")
    private String comment;
    @SerializedName("CreatedBy")
    private String createdBy;
    @SerializedName("CreatedOn")
    private String createdOn;
    /** 1: written by the signed-in user, 2: by the other side (set by the screen). */
    private int senderType;

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }
}
