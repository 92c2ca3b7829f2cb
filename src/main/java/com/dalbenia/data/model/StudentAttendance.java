package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

/** A student on a bus trip with the trip attendance status (1 on the bus, 0 not) and any out-pass. */
public class StudentAttendance {
    @SerializedName("StudentId")
    private int studentId;
    @SerializedName("StudentName")
    private String studentName;
    @SerializedName("StatusId")
    private int statusId;
    @SerializedName("OutPassName")
    private String outPassName;

    public int getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getOutPassName() {
        return outPassName;
    }
}
