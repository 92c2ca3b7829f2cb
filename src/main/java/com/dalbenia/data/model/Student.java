package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

/** A student as the server's "Students" rows hold it. */
public class Student {
    @SerializedName("StudentId")
    private int studentId;
    @SerializedName("Name")
    private String name;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("PhoneNumber")
    private String phoneNumber;

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
