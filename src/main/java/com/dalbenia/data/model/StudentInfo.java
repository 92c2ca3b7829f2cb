/*
 * Carries a student's card-screen fields between screens as a Parcelable. writeToParcel and the
 * Parcel constructor move the five mapped fields in the same fixed order, and CREATOR rebuilds the
 * object on the receiving side.
 */
package com.dalbenia.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A student as the card screens receive it (diary_item): ids, name, class and admission number. */
public class StudentInfo implements Parcelable {
    /**
     * id and studentId come from separate keys ("Id" and "StudentId"), so they are two separate
     * values; keep them apart when filing or looking up a student.
     */
    @SerializedName("Id")
    private int id;
    @SerializedName("StudentId")
    private int studentId;
    @SerializedName("Name")
    private String name;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("AdmissionNo")
    private String admissionNo;

    /**
     * Must mirror writeToParcel: two ints first, then name, class name and admission number as
     * strings. Reordering either side alone shifts every value.
     */
    protected StudentInfo(Parcel in) {
        id = in.readInt();
        studentId = in.readInt();
        name = in.readString();
        className = in.readString();
        admissionNo = in.readString();
    }

    public static final Creator<StudentInfo> CREATOR = new Creator<StudentInfo>() {
        @Override
        public StudentInfo createFromParcel(Parcel in) {
            return new StudentInfo(in);
        }

        @Override
        public StudentInfo[] newArray(int size) {
            return new StudentInfo[size];
        }
    };

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(studentId);
        dest.writeString(name);
        dest.writeString(className);
        dest.writeString(admissionNo);
    }

    public int getId() {
        return id;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }
}
