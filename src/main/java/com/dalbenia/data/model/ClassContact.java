/*
 * Holds one contact that Gson fills from the server's keys and that is passed between screens as a
 * Parcelable. A class contact carries its students as a nested list of the same type. That list is
 * written and read recursively through writeTypedList and createTypedArrayList, using this class's
 * CREATOR.
 */
package com.dalbenia.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A contact of the contact screens: a teacher, or a class with its class teacher's numbers and the
 * contacts of its students (handed to the student contact screen as a parcelable list).
 */
public class ClassContact implements Parcelable {

    @SerializedName("Name")
    private String name;
    @SerializedName("DisplayName")
    private String displayName;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("AltPhone")
    private String altPhone;
    @SerializedName("IsTeacher")
    private boolean teacher;
    /**
     * Null when the key is absent from the row, and usually empty or null for a teacher or student
     * entry.
     */
    @SerializedName("StudentContacts")
    private ArrayList<ClassContact> studentContacts;

    /**
     * Reads follow writeToParcel's order exactly. The teacher flag is one byte, and the student
     * list comes last.
     */
    protected ClassContact(Parcel in) {
        name = in.readString();
        displayName = in.readString();
        className = in.readString();
        phone = in.readString();
        altPhone = in.readString();
        teacher = in.readByte() != 0;
        // Each student is rebuilt through CREATOR, which recurses one level per nesting. A null
        // list written by writeTypedList reads back as null, not as an empty list.
        studentContacts = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<ClassContact> CREATOR = new Creator<ClassContact>() {
        @Override
        public ClassContact createFromParcel(Parcel in) {
            return new ClassContact(in);
        }

        @Override
        public ClassContact[] newArray(int size) {
            return new ClassContact[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getClassName() {
        return className;
    }

    public String getPhone() {
        return phone;
    }

    public String getAltPhone() {
        return altPhone;
    }

    public boolean isTeacher() {
        return teacher;
    }

    /**
     * Lets a screen override the parsed IsTeacher value.
     */
    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }

    public ArrayList<ClassContact> getStudentContacts() {
        return studentContacts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(className);
        dest.writeString(phone);
        dest.writeString(altPhone);
        dest.writeByte((byte) (teacher ? 1 : 0));
        // Writes the list size, then each student through its own writeToParcel, which the
        // constructor undoes with createTypedArrayList.
        dest.writeTypedList(studentContacts);
    }
}
