package com.dalbenia.network.model;

/** A tile of the home screen: its icon, title and badge count (0 shows no badge). */
public class DashboardItem {
    private final int icon;
    private final String title;
    private final int count;
    private final String category = "";

    public DashboardItem(int icon, String title) {
        this(icon, title, 0);
    }

    public DashboardItem(int icon, String title, int count) {
        this.icon = icon;
        this.title = title;
        this.count = count;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getCategory() {
        return category;
    }
}
