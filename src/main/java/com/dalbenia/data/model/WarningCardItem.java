/*
 * A Gson-mapped card row that has only getters. It is Serializable, so it can be passed whole in
 * an Intent or Bundle.
 */
package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An issued warning or appreciation card, as the server's "WarningCards" rows hold it. */
public class WarningCardItem implements Serializable {
    @SerializedName("Id")
    private int id;
    @SerializedName("ColorName")
    private String colorName;
    /**
     * Kept as the server's text; it is not parsed into a colour here.
     */
    @SerializedName("ColorCode")
    private String colorCode;
    @SerializedName("Reason")
    private String reason;
    /**
     * The server's string as sent, with no date parsing or format check in this class.
     */
    @SerializedName("IssueDate")
    private String issueDate;
    @SerializedName("IssuedBy")
    private String issuedBy;

    public int getId() {
        return id;
    }

    public String getColorName() {
        return colorName;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getReason() {
        return reason;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssuedBy() {
        return issuedBy;
    }
}
