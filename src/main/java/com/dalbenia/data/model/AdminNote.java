/*
 * Holds one admin-note thread that Gson fills from the server's keys and that is passed between
 * screens as a Parcelable. The parcel constructor reads back exactly what writeToParcel writes, in
 * the same order, and CREATOR rebuilds instances from a parcel. The read flag is the only field
 * that can change after creation, through setRead.
 */
package com.dalbenia.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** An admin-note thread between the school and a parent (the note a parent added), as the server's "ParentNotes" rows hold it. */
public class AdminNote implements Parcelable {
    @SerializedName("NoteId")
    private String id;
    @SerializedName("Title")
    private String name;
    @SerializedName("Desc")
    private String note;
    @SerializedName("StudentId")
    private String studentId;
    @SerializedName("ParentId")
    private String parentId;
    @SerializedName("IsRead")
    private boolean read;

    /**
     * Reads must keep writeToParcel's order: id, name, note, studentId, parentId, then the read
     * byte. Swapping two string reads would silently put one value into another field.
     */
    protected AdminNote(Parcel in) {
        id = in.readString();
        name = in.readString();
        note = in.readString();
        studentId = in.readString();
        parentId = in.readString();
        // The flag travels as one byte, and any non-zero value reads back as true.
        read = in.readByte() != 0;
    }

    /**
     * Android finds this static field by the name CREATOR to unparcel an AdminNote.
     */
    public static final Creator<AdminNote> CREATOR = new Creator<AdminNote>() {
        @Override
        public AdminNote createFromParcel(Parcel in) {
            return new AdminNote(in);
        }

        @Override
        public AdminNote[] newArray(int size) {
            return new AdminNote[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(note);
        dest.writeString(studentId);
        dest.writeString(parentId);
        // Written as 1 or 0 so that the constructor's != 0 test restores it.
        dest.writeByte((byte) (read ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
