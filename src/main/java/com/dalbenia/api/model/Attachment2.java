/*
 * Holds one attachment's path and type, read from JSON by Gson through the SerializedName keys or
 * rebuilt from a Parcel so it can travel in an Intent or Bundle.
 */
package com.dalbenia.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A file of a notice or a work as the server lists it: its stored name or URL and its type. */
public class Attachment2 implements Parcelable {

    @SerializedName("FilePath")
    private String filePath;
    @SerializedName("TypeOfFile")
    private String fileType;

    public Attachment2(String filePath, String fileType) {
        this.filePath = filePath;
        this.fileType = fileType;
    }

    /**
     * Reads in the order writeToParcel writes, path then type; changing one side alone swaps the
     * two values.
     */
    protected Attachment2(Parcel in) {
        filePath = in.readString();
        fileType = in.readString();
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(fileType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild single instances and arrays.
     */
    public static final Creator<Attachment2> CREATOR = new Creator<Attachment2>() {
        @Override
        public Attachment2 createFromParcel(Parcel in) {
            return new Attachment2(in);
        }

        @Override
        public Attachment2[] newArray(int size) {
            return new Attachment2[size];
        }
    };
}
