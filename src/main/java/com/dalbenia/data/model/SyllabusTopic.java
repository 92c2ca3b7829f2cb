/*
 * Maps a syllabus row from the server and carries five flags beside it that the screens set for
 * display. Because the class is Serializable and none of the fields are transient, the whole
 * object, flags included, can be put into an Intent or Bundle extra and arrive intact.
 */
package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A syllabus sub-topic of a class's subject, as the server's "ClassSyllabus" rows and a planner
 * entry's "Syllabus" rows hold it. The flags below the mapped fields are the screens' own.
 */
public class SyllabusTopic implements Serializable {
    @SerializedName("SyllabusId")
    private String syllabusId;
    @SerializedName("Topic")
    private String topic;
    @SerializedName("SubTopics")
    private String subTopics;
    @SerializedName("SubjectName")
    private String subjectName;
    @SerializedName("CompletionDate")
    private String completionDate;
    /**
     * setCovered overwrites this mapped value in place, so later readers see the screen's choice
     * rather than what the server sent.
     */
    @SerializedName("IsCovered")
    private boolean covered;

    /**
     * These five flags have no serialized name. Gson fills them only from keys named exactly like
     * the fields; otherwise each starts as false.
     */
    private boolean selected;
    private boolean editable;
    private boolean checked;
    private boolean showDate;
    private boolean firstInTopic;

    public String getSyllabusId() {
        return syllabusId;
    }

    public String getTopic() {
        return topic;
    }

    public String getSubTopics() {
        return subTopics;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getCompletionDate() {
        return completionDate;
    }

    public boolean isCovered() {
        return covered;
    }

    public void setCovered(boolean covered) {
        this.covered = covered;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public boolean isFirstInTopic() {
        return firstInTopic;
    }

    public void setFirstInTopic(boolean firstInTopic) {
        this.firstInTopic = firstInTopic;
    }
}
