package com.apps.mobilehope.object;

import java.util.ArrayList;

/**
 * The ad-app notices document: a clean instruction and the two lists of apps.
 */
public class ObjectAdsNoti {

    private String cleanData;
    private ArrayList<ObjectAppAds> arrAdsAppOne;
    private ArrayList<ObjectAppAds> arrAdsAppAll;

    public String getCleanData() {
        return cleanData;
    }

    public ArrayList<ObjectAppAds> getArrAdsAppOne() {
        return arrAdsAppOne;
    }

    public ArrayList<ObjectAppAds> getArrAdsAppAll() {
        return arrAdsAppAll;
    }
}
