/*
 * Carries a recipient's name and photo from Gson or across a Parcel; only the protected Parcel
 * constructor is declared, so outside the package an instance comes from Gson or from CREATOR.
 */
package com.dalbenia.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** One class, teacher or student a notice was sent to: its name and photo file name. */
public class Recipient implements Parcelable {

    @SerializedName("Name")
    private String name;
    @SerializedName("Photo")
    private String photo;

    /**
     * Reads name then photo, the order writeToParcel uses; the two sides must change together.
     */
    protected Recipient(Parcel in) {
        name = in.readString();
        photo = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(photo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds Recipient objects and arrays written into a Parcel.
     */
    public static final Creator<Recipient> CREATOR = new Creator<Recipient>() {
        @Override
        public Recipient createFromParcel(Parcel in) {
            return new Recipient(in);
        }

        @Override
        public Recipient[] newArray(int size) {
            return new Recipient[size];
        }
    };
}
