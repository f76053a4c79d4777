package com.apps.mobilehope.object;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * An app that a notice advertises. It travels in the notice's PendingIntent, and two entries are
 * the same app when their packages are equal.
 */
public class ObjectAdsNotiData implements Serializable {

    private String packageAds;
    private String nameAds;
    private String urlIng;
    private int styleStore;

    public ObjectAdsNotiData(String packageAds, String nameAds, String urlIng, int styleStore) {
        this.packageAds = packageAds;
        this.nameAds = nameAds;
        this.urlIng = urlIng;
        this.styleStore = styleStore;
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

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectAdsNotiData && TextUtils.equals(packageAds, ((ObjectAdsNotiData) o).packageAds);
    }

    @Override
    public int hashCode() {
        return packageAds == null ? 0 : packageAds.hashCode();
    }
}
