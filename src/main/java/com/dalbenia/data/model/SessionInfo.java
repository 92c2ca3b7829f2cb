package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

/** An academic session of the school (one database each), as the server's "AllSessions" rows hold it. */
public class SessionInfo {
    @SerializedName("SessionName")
    private String sessionName;
    @SerializedName("DbCon")
    private String dbCon;
    @SerializedName("IsCurrent")
    private boolean current;

    public String getSessionName() {
        return sessionName;
    }

    public String getDbCon() {
        return dbCon;
    }

    public boolean isCurrent() {
        return current;
    }
}
