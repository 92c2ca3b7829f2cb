package com.dalbenia.data.model;

/** A legend entry of AddActionDialog: an icon, its title and a colour ("#rrggbb"). */
public class IconMenuItem {
    private final int iconRes;
    private final String title;
    private final String color;

    public IconMenuItem(int iconRes, String title, String color) {
        this.iconRes = iconRes;
        this.title = title;
        this.color = color;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
