package com.dalbenia.data.model;

/** A file picked or saved to go with a note: its id and its local path. */
public class Attachment {

    private final int id;
    private final String path;

    public Attachment(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
