/*
 * Holds one timetable row as Gson reads it from JSON keys, with plain getters and no logic; the
 * int ids default to 0 when their key is absent.
 */
package com.dalbenia.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A period of a teacher's timetable: day, timing, order in the day, class and subject, and the
 * action numbers (TeacherTimetableDialog) the period's menu offers.
 */
public class TimetableEntry {
    @SerializedName("Day")
    private String day;
    @SerializedName("Time")
    private String timing;
    /**
     * Boxed, unlike the ids: a missing SortOrder stays null, and comparing or sorting by it
     * through auto-unboxing then throws NullPointerException.
     */
    @SerializedName("SortOrder")
    private Integer sortOrder;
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
     * False when IsAdmin is missing.
     */
    @SerializedName("IsAdmin")
    private boolean admin;
    /**
     * Null when MenuOptions is absent; getMenuOptions returns this same list, so callers must
     * check for null, and any change they make alters this entry.
     */
    @SerializedName("MenuOptions")
    private ArrayList<Integer> menuOptions;

    public String getDay() {
        return day;
    }

    public String getTiming() {
        return timing;
    }

    public Integer getSortOrder() {
        return sortOrder;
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

    public boolean isAdmin() {
        return admin;
    }

    public ArrayList<Integer> getMenuOptions() {
        return menuOptions;
    }
}
