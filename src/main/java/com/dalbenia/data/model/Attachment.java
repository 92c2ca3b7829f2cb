package com.dalbenia.data.model;

/** A file picked or saved to go with a note or notice: its id, its local path and its kind. */
public class Attachment {

    private final int id;
    private final String path;
    private final boolean isAudio;
    private final boolean isPdf;

    public Attachment(int id, String path) {
        this(id, path, false, false);
    }

    public Attachment(int id, String path, boolean isAudio) {
        this(id, path, isAudio, false);
    }

    public Attachment(int id, String path, boolean isAudio, boolean isPdf) {
        this.id = id;
        this.path = path;
        this.isAudio = isAudio;
        this.isPdf = isPdf;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public boolean isPdf() {
        return isPdf;
    }
}
