package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A subject of a class, as the server's "Subjects" rows hold it. The performance screens read it
 * as getSubject/getSubjectName/getSubjectId, the subject picker as getId/getName.
 */
public class SubjectItem {
    @SerializedName("SubjectId")
    private String subjectId;
    @SerializedName("SubjectName")
    private String subjectName;
    private String checked;

    public SubjectItem(String subjectId, String subjectName) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubject() {
        return subjectName;
    }

    public String getId() {
        return subjectId;
    }

    public String getName() {
        return subjectName;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }
}
