/*
 * Holds one work item waiting for approval, filled by Gson from the server's keys and exposed
 * through read-only getters. Dates stay as text, and parsing is left to callers.
 */
package com.dalbenia.data.model;

import com.dalbenia.api.model.Attachment2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A work waiting for approval, as the "PendingApprovals" rows give it. Date (due) and SelectedDate
 * (from) are "MMM dd yyyy hh:mm".
 */
public class HomeWork {
    @SerializedName("WorkId")
    private int workId;
    @SerializedName("WorkType")
    private String type;
    @SerializedName("Date")
    private String date;
    @SerializedName("SelectedDate")
    private String selectedDate;
    @SerializedName("Description")
    private String description;
    @SerializedName("Subject")
    private String subject;
    @SerializedName("TeacherName")
    private String teacherName;
    @SerializedName("ClassName")
    private String className;
    /**
     * Decides whether comments are allowed on the work. It stays false when the row lacks the key.
     */
    @SerializedName("IsComment")
    private boolean enableComment;
    /**
     * Null when the row has no WorkImages key, so callers must check it before looping.
     */
    @SerializedName("WorkImages")
    private ArrayList<Attachment2> images;

    public int getWorkId() {
        return workId;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacherName() {
        return teacherName;
    }

    /**
     * Returns the same field as getTeacherName.
     */
    public String getTeacher() {
        return teacherName;
    }

    public String getClassName() {
        return className;
    }

    public boolean isEnableComment() {
        return enableComment;
    }

    public ArrayList<Attachment2> getImages() {
        return images;
    }
}
