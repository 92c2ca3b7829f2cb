/*
 * One Gson-mapped timetable period. Every field comes from the server row and only getters are
 * exposed, so the object does not change after parsing.
 */
package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

/** A period of a class's timetable: day, time ("09:00 AM-09:40 AM"), subject and its teacher. */
public class TimetableItem {
    @SerializedName("Day")
    private String day;
    @SerializedName("Time")
    private String time;
    /**
     * When a key is absent, Gson leaves these int ids at 0, which cannot be told apart from a real
     * id of 0.
     */
    @SerializedName("TeacherClassId")
    private int teacherClassId;
    @SerializedName("TeacherId")
    private int teacherId;
    @SerializedName("UserTeacherId")
    private int userTeacherId;
    @SerializedName("ClassId")
    private int classId;
    @SerializedName("SubjectId")
    private int subjectId;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("SubjectName")
    private String subjectName;
    /**
     * The key is "TeacherName", but the field and getter are plain name/getName. getName therefore
     * returns the teacher, not the subject or the class.
     */
    @SerializedName("TeacherName")
    private String name;
    /**
     * If the row has no "IsAdmin" key, this stays false.
     */
    @SerializedName("IsAdmin")
    private boolean admin;

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public int getTeacherClassId() {
        return teacherClassId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public int getUserTeacherId() {
        return userTeacherId;
    }

    public int getClassId() {
        return classId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getClassName() {
        return className;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getName() {
        return name;
    }

    public boolean isAdmin() {
        return admin;
    }
}
