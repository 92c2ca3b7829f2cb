/*
 * Maps a notice's JSON to fields by Gson key, with plain getters and no logic, and exposes several
 * fields under more than one getter, each alias returning the same stored value.
 */
package com.dalbenia.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A notice as the notice lists (ShowNotices, Notices) and the details call (Notice) give it.
 * Dates are "MM/dd/yyyy"; the id also serves as the list's paging cursor.
 */
public class NoticeDetail {

    /**
     * An int, so a missing NoticeId reads as 0; getNoticeId and getId return it as text, getWorkId
     * as the raw int.
     */
    @SerializedName("NoticeId")
    private int noticeId;
    @SerializedName("Title")
    private String title;
    @SerializedName("Type")
    private String type;
    @SerializedName("Description")
    private String description;
    @SerializedName("NoticeDate")
    private String noticeDate;
    @SerializedName("SelectedDate")
    private String selectedDate;
    @SerializedName("ForEntity")
    private String entityFor;
    @SerializedName("SentTo")
    private String sentTo;
    /**
     * A missing IsComment reads as false; isCommentEnabled, isCommentsEnabled and isEnableComment
     * all return this one flag.
     */
    @SerializedName("IsComment")
    private boolean commentEnabled;
    /**
     * Stays null when the JSON has no NoticeImages key; getImages, getAttachments and getFiles
     * hand out this same list object, so a change made through one shows through all.
     */
    @SerializedName("NoticeImages")
    private ArrayList<Attachment2> images;
    @SerializedName("Recipients")
    private ArrayList<Recipient> recipients;

    public String getNoticeId() {
        return String.valueOf(noticeId);
    }

    public String getId() {
        return String.valueOf(noticeId);
    }

    public int getWorkId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    /**
     * Same value as getNoticeDate; getFromDate likewise returns selectedDate.
     */
    public String getDate() {
        return noticeDate;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public String getFromDate() {
        return selectedDate;
    }

    public String getEntityFor() {
        return entityFor;
    }

    public String getSentTo() {
        return sentTo;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public boolean isCommentsEnabled() {
        return commentEnabled;
    }

    public boolean isEnableComment() {
        return commentEnabled;
    }

    public ArrayList<Attachment2> getImages() {
        return images;
    }

    public ArrayList<Attachment2> getAttachments() {
        return images;
    }

    public ArrayList<Attachment2> getFiles() {
        return images;
    }

    public ArrayList<Recipient> getRecipients() {
        return recipients;
    }
}
