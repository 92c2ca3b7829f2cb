/*
 * Holds one leave application that Gson fills from the server's keys for both student and teacher
 * leaves. It is Serializable, so a screen can pass it whole in an Intent or Bundle. Screens can
 * overwrite the student name and the teacher fields after parsing.
 */
package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A leave application as the server's "StudentLeaves" and "TeacherLeaves" rows hold it. The
 * applying teacher's id and name come under their own keys and are set by the screens.
 */
public class LeaveModel implements Serializable {
    @SerializedName("Id")
    private int id;
    /**
     * An int, so a row without the key, such as a teacher leave, parses as 0.
     */
    @SerializedName("StudentId")
    private int studentId;
    @SerializedName("StudentName")
    private String studentName;
    @SerializedName("FromDate")
    private String fromDate;
    @SerializedName("ToDate")
    private String toDate;
    @SerializedName("Reason")
    private String reason;
    /** 0 pending, 1 approved, 2 rejected, 3 on hold. */
    @SerializedName("LeaveStatus")
    private int leaveStatus;
    @SerializedName("Remarks")
    private String remarks;
    @SerializedName("Email")
    private String email;
    @SerializedName("Contact")
    private String contact;
    /**
     * Without an annotation, Gson matches these fields to keys named exactly teacherId and
     * teacherName. A missing key leaves 0 and null until a screen sets them.
     */
    private int teacherId;
    private String teacherName;

    public int getId() {
        return id;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    /**
     * Replaces the parsed name, for example when a screen already knows the child.
     */
    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Compare this value against 0 to 3 as the field's own comment lists them. Any other value has
     * no listed meaning.
     */
    public int getLeaveStatus() {
        return leaveStatus;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getEmail() {
        return email;
    }

    public String getContact() {
        return contact;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
