package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

/** A teacher with no period on the chosen weekday. */
public class FreeTeacherInfo {
    @SerializedName("Name")
    private String name;

    public String getName() {
        return name;
    }
}
