package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A card colour the server lists for a card type. For teacher cards the form copies the row's
 * WCardColorTeacherId onto it, since that is the id the teacher card is filed under.
 */
public class WarningColor {
    @SerializedName("WCardColorId")
    private String id;
    @SerializedName("ColorName")
    private String colorName;
    @SerializedName("ColorCode")
    private String colorCode;
    private transient String teacherId;

    public String getId() {
        return id;
    }

    public String getColorName() {
        return colorName;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }
}
