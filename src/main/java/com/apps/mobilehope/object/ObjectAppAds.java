/*
 * Holds one app of the ad-app notices document as read-only fields: two package names, a name, a
 * URL, and store and notice style codes. Its values are set on the fields during parsing.
 */
package com.apps.mobilehope.object;

/**
 * One app of the ad-app notices document.
 */
public class ObjectAppAds {

    private String packageDevice;
    private String packageAds;
    private String nameAds;
    private String urlIng;
    private int styleStore;
    private int styleNoti;

    public String getPackageDevice() {
        return packageDevice;
    }

    public String getPackageAds() {
        return packageAds;
    }

    public String getNameAds() {
        return nameAds;
    }

    public String getUrlIng() {
        return urlIng;
    }

    public int getStyleStore() {
        return styleStore;
    }

    public int getStyleNoti() {
        return styleNoti;
    }
}
