package com.dalbenia.core.model;

import com.google.gson.annotations.SerializedName;

/** A subject of a student's day and how it was marked ("Present", "Absent", "NotMarked"). */
public class SubjectStatus {
    @SerializedName("SubjectName")
    private String subjectName;
    @SerializedName("Status")
    private String status;

    public String getSubjectName() {
        return subjectName;
    }

    public String getStatus() {
        return status;
    }
}
