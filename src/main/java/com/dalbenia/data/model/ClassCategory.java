package com.dalbenia.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A category of classes (e.g. primary, senior) that the class list can be filtered by. */
public class ClassCategory implements Serializable {
    @SerializedName("CategoryId")
    private int id;
    @SerializedName("CategoryName")
    private String name;

    public ClassCategory(int id, String name) {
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
