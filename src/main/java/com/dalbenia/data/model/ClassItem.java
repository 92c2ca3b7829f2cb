/*
 * Holds one class section that Gson reads from the server's keys. It is Serializable, so it can be
 * put whole into an Intent or Bundle.
 */
package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A class section as the server's class lists and timetable classes hold it. */
public class ClassItem implements Serializable {
    @SerializedName("ClassId")
    private int classId;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("SectionName")
    private String sectionName;
    /**
     * A separate id from classId. It stays 0 when the row lacks the key.
     */
    @SerializedName("TeacherClassId")
    private int teacherClassId;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getTeacherClassId() {
        return teacherClassId;
    }
}
