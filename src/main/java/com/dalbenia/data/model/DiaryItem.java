package com.dalbenia.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A planner (diary) entry, as the server's "DairyEnteries" rows hold it. The entry's "Syllabus"
 * array is kept as its JSON text in syllabusList. Parcelable for the edit screen's argument,
 * Serializable for the list handed to the slider. The dashboard's header reads a child's admission
 * number and class from it.
 */
public class DiaryItem implements Parcelable, Serializable {
    @SerializedName("DairyId")
    private String diaryId;
    @SerializedName("DairyText")
    private String diaryText;
    @SerializedName("DairyDate")
    private String diaryDate;
    @SerializedName("UpdatedDate")
    private String updatedDate;
    private String syllabusList;
    @SerializedName("AdmNo")
    private String admissionNo;
    @SerializedName("ClassName")
    private String className;

    public String getDiaryId() {
        return diaryId;
    }

    public String getDiaryText() {
        return diaryText;
    }

    public void setDiaryText(String diaryText) {
        this.diaryText = diaryText;
    }

    public String getDiaryDate() {
        return diaryDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getSyllabusList() {
        return syllabusList;
    }

    public void setSyllabusList(String syllabusList) {
        this.syllabusList = syllabusList;
    }

    /** The admission number, when the item stands for a child in the dashboard's header. */
    public String getAdmissionNo() {
        return admissionNo;
    }

    public String getClassName() {
        return className;
    }

    protected DiaryItem(Parcel in) {
        diaryId = in.readString();
        diaryText = in.readString();
        diaryDate = in.readString();
        updatedDate = in.readString();
        syllabusList = in.readString();
        admissionNo = in.readString();
        className = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(diaryId);
        dest.writeString(diaryText);
        dest.writeString(diaryDate);
        dest.writeString(updatedDate);
        dest.writeString(syllabusList);
        dest.writeString(admissionNo);
        dest.writeString(className);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DiaryItem> CREATOR = new Creator<DiaryItem>() {
        @Override
        public DiaryItem createFromParcel(Parcel in) {
            return new DiaryItem(in);
        }

        @Override
        public DiaryItem[] newArray(int size) {
            return new DiaryItem[size];
        }
    };
}
