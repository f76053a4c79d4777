/*
 * Carries the ad and billing ids read from the ads link. It has no setters and no constructor, so
 * its values are set straight on the fields when the data is parsed and are not changed
 * afterwards. Any field the data leaves out keeps its default: null for the texts, 0 for idAds and
 * false for notVideoAds.
 */
package com.apps.mobilehope.object;

/**
 * The ad ids that the ads link serves, with the version (idAds) that decides whether they replace the stored ones.
 */
public class IdAdsObject {

    /**
     * Stays 0 when the data gives no version.
     */
    private int idAds;
    private String idAdMob;
    private String adMobBanner;
    private String adMobInterstitial;
    private String adMobNativeAd;
    private String adMobRewardedVideo;
    private String adBanner;
    private String adInterstitial;
    private String adRewardedVideo;
    private String fbBanner;
    private String fbInterstitial;
    private String fbRewardedVideo;
    private String idStartApp;
    private String idIap;
    private String adsG;
    /**
     * Reads false unless the data sets it to true.
     */
    private boolean notVideoAds;

    public int getIdAds() {
        return idAds;
    }

    public String getIdAdMob() {
        return idAdMob;
    }

    public String getAdMobBanner() {
        return adMobBanner;
    }

    public String getAdMobInterstitial() {
        return adMobInterstitial;
    }

    public String getAdMobNativeAd() {
        return adMobNativeAd;
    }

    public String getAdMobRewardedVideo() {
        return adMobRewardedVideo;
    }

    public String getAdBanner() {
        return adBanner;
    }

    public String getAdInterstitial() {
        return adInterstitial;
    }

    public String getAdRewardedVideo() {
        return adRewardedVideo;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public String getFbInterstitial() {
        return fbInterstitial;
    }

    public String getFbRewardedVideo() {
        return fbRewardedVideo;
    }

    public String getIdStartApp() {
        return idStartApp;
    }

    public String getIdIap() {
        return idIap;
    }

    public String getAdsG() {
        return adsG;
    }

    public boolean isNotVideoAds() {
        return notVideoAds;
    }
}
