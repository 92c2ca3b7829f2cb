package com.dalbenia.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A homework, test or assignment as the details call (Work) gives it. Dates are
 * "MM/dd/yyyy HH:mm:ss", CreatedDate "MM/dd/yyyy".
 */
public class WorkDetail {

    @SerializedName("WorkId")
    private int workId;
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    @SerializedName("Subject")
    private String subject;
    @SerializedName("TeacherName")
    private String teacherName;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("WorkType")
    private String workType;
    @SerializedName("DateTime")
    private String dateTime;
    @SerializedName("DueDate")
    private String dueDate;
    @SerializedName("CreatedDate")
    private String createdDate;
    @SerializedName("CreatedDateTime")
    private String createdDateTime;
    @SerializedName("SolutionFile")
    private String solutionFile;
    @SerializedName("IsSubmitted")
    private boolean submitted;
    @SerializedName("IsSolution")
    private boolean solution;
    @SerializedName("IsComment")
    private boolean commentEnabled;
    @SerializedName("WorkImages")
    private ArrayList<Attachment2> attachments;

    public int getWorkId() {
        return workId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionHtml() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getClassName() {
        return className;
    }

    public String getWorkType() {
        return workType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getSolutionFile() {
        return solutionFile;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public boolean hasSolution() {
        return solution;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public ArrayList<Attachment2> getAttachments() {
        return attachments;
    }
}
