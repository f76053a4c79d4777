package com.apps.mobilehope.object;

/**
 * The ads setup kept in the app's asset: the three addresses the ads data comes from.
 */
public class TxtSetupAdsObject {

    private String adsLink;
    private String urlNotiApp;
    private String popupUrl;

    public String getAdsLink() {
        return adsLink;
    }

    public String getUrlNotiApp() {
        return urlNotiApp;
    }

    public String getPopupUrl() {
        return popupUrl;
    }
}
