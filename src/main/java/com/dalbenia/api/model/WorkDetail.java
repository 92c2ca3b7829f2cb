/*
 * Holds one work as Gson reads it from JSON keys and exposes most fields under more than one
 * getter. The aliases return the stored values unchanged, and no date string is parsed here. The
 * only setter is for the transient editable flag.
 */
package com.dalbenia.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A homework, test or assignment as the details call (Work) and the work lists (PrevWorks, Works,
 * DayReport.Works) give it. Dates are "MM/dd/yyyy HH:mm:ss", CreatedDate "MM/dd/yyyy"; DateTime is
 * the from date (FromDate in the lists).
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
    /**
     * Filled from whichever of FromDate or DateTime the JSON holds; Gson writes it out as
     * FromDate. getDateTime, getSelectedDate and getFromDate all return it.
     */
    @SerializedName(value = "FromDate", alternate = "DateTime")
    private String dateTime;
    /**
     * getDueDate and getDate both return this, not dateTime, so getDate here answers differently
     * from NoticeDetail.getDate, which returns the notice date.
     */
    @SerializedName("DueDate")
    private String dueDate;
    @SerializedName("CreatedDate")
    private String createdDate;
    @SerializedName("CreatedDateTime")
    private String createdDateTime;
    @SerializedName("SolutionFile")
    private String solutionFile;
    /**
     * isSubmitted and isWorkSubmitted return this flag; hasSolution and isSolution both return
     * solution below.
     */
    @SerializedName("IsSubmitted")
    private boolean submitted;
    @SerializedName("IsSolution")
    private boolean solution;
    @SerializedName("IsComment")
    private boolean commentEnabled;
    /**
     * Null when WorkImages is missing; getAttachments and getImages return this same list object.
     */
    @SerializedName("WorkImages")
    private ArrayList<Attachment2> attachments;
    /**
     * 0 when ApprovalStatus is missing, since the field is a primitive int.
     */
    @SerializedName("ApprovalStatus")
    private int approvalStatus;
    /**
     * Holds the VideoLink value under the name videoId, returned by getVideoId.
     */
    @SerializedName("VideoLink")
    private String videoId;
    @SerializedName("ContentType")
    private String contentType;
    @SerializedName("WorkKey")
    private String key;
    @SerializedName("Attachment")
    private String attachment;
    @SerializedName("AttachmentName")
    private String attachmentName;
    /**
     * Transient, so Gson neither reads nor writes it; it starts false and only setEditable changes
     * it.
     */
    private transient boolean editable;

    public int getWorkId() {
        return workId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the raw Description text unchanged, the same string getDescription returns.
     */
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

    /**
     * workId as text; a missing WorkId gives "0".
     */
    public String getId() {
        return String.valueOf(workId);
    }

    public String getType() {
        return workType;
    }

    public String getDescription() {
        return description;
    }

    public String getTeacher() {
        return teacherName;
    }

    public String getDate() {
        return dueDate;
    }

    public String getSelectedDate() {
        return dateTime;
    }

    public String getFromDate() {
        return dateTime;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public boolean isWorkSubmitted() {
        return submitted;
    }

    public boolean isSolution() {
        return solution;
    }

    public String getContentType() {
        return contentType;
    }

    public ArrayList<Attachment2> getImages() {
        return attachments;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getKey() {
        return key;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
