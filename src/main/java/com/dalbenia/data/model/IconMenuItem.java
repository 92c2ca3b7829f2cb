package com.dalbenia.data.model;

/** An entry of AddActionDialog: its icon, its title and a colour ("#RRGGBB", or "" for the default). */
public class IconMenuItem {
    private final int icon;
    private final String title;
    private final String color;

    public IconMenuItem(int icon, String title, String color) {
        this.icon = icon;
        this.title = title;
        this.color = color;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
