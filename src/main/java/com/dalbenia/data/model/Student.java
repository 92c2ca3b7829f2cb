/*
 * Holds one student's Gson-mapped fields plus a screen-side selection flag, and lets the whole
 * object travel in an Intent or Bundle as a Parcelable. writeToParcel writes the ten fields in a
 * fixed order, the Parcel constructor reads them back in that same order, and CREATOR is the entry
 * point Android calls to rebuild the object.
 */
package com.dalbenia.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A student as the server's class lists and student search answer it; handed to the profile screen as an extra. */
public class Student implements Parcelable {
    @SerializedName("StudentId")
    private int studentId;
    @SerializedName("Name")
    private String name;
    @SerializedName("ClassId")
    private int classId;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("SectionName")
    private String sectionName;
    @SerializedName("RollNo")
    private int rollNo;
    /**
     * Gson accepts either key for this field; if a row carries both, the value read last is the
     * one kept.
     */
    @SerializedName(value = "PhoneNumber", alternate = "Mobile")
    private String phoneNumber;
    @SerializedName("ParentId")
    private String parentId;
    @SerializedName("AdmissionCode")
    private String admissionCode;

    /**
     * This is screen state, not server data: with no annotation, Gson fills it only from a key
     * named exactly "selected". It is still written to the parcel, so a picked student stays
     * picked after the hand-off.
     */
    private boolean selected;

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getRollNo() {
        return rollNo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getParentId() {
        return parentId;
    }

    public String getAdmissionCode() {
        return admissionCode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go in at the same position
     * in both methods, or every later field is read from the wrong slot.
     */
    protected Student(Parcel in) {
        studentId = in.readInt();
        name = in.readString();
        classId = in.readInt();
        className = in.readString();
        sectionName = in.readString();
        rollNo = in.readInt();
        phoneNumber = in.readString();
        parentId = in.readString();
        admissionCode = in.readString();
        // The boolean travels as a single byte, and any non-zero value reads back as true.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(studentId);
        dest.writeString(name);
        dest.writeInt(classId);
        dest.writeString(className);
        dest.writeString(sectionName);
        dest.writeInt(rollNo);
        dest.writeString(phoneNumber);
        dest.writeString(parentId);
        dest.writeString(admissionCode);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild a Student from a parcel and to size arrays of them.
     */
    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };
}
