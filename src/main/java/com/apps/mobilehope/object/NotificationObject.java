package com.apps.mobilehope.object;

/**
 * The startup notice: the package it is for, the app version it shows on (0 for all), its text and its style (CommonVL STYLE_*).
 */
public class NotificationObject {

    private String packageNotification;
    private int versionCode;
    private String title;
    private String content;
    private int style;

    public String getPackageNotification() {
        return packageNotification;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getStyle() {
        return style;
    }
}
