package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

/** A file a class can download, as the server's "FileDownloads" rows hold it. */
public class DownloadItem {
    @SerializedName("FileName")
    private String fileName;
    @SerializedName("Type")
    private String type;

    public String getFileName() {
        return fileName;
    }

    public String getType() {
        return type;
    }
}
