package com.dalbenia.data.model;

/** A grade offered by the grade picker (GradeDialog). */
public class GradeType {
    private int id;
    private String name;

    public GradeType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
