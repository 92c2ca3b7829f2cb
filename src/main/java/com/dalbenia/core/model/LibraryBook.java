package com.dalbenia.core.model;

import com.google.gson.annotations.SerializedName;

/** A book issued to a student, as the server's "BookData" rows hold it. */
public class LibraryBook {
    @SerializedName("BookName")
    private String bookName;
    @SerializedName("AuthorName")
    private String authorName;
    @SerializedName("IssueDate")
    private String issueDate;
    @SerializedName("DueDate")
    private String dueDate;

    public String getBookName() {
        return bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getDueDate() {
        return dueDate;
    }
}
