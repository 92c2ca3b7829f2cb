package com.dalbenia.api.model;

import com.google.gson.annotations.SerializedName;

/** One of the school office's numbers (GenericContacts of the contacts call). */
public class OfficeContact {

    @SerializedName("Name")
    private String name;
    @SerializedName("Number")
    private String number;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
