/*
 * Coordinates interstitial and video ads from seven provider singletons, using a countdown stored
 * in preferences. initAdsUtils binds every provider to one context with auto-show off, and
 * registers this class as the failure listener for AdmobV, FacebookV and PublisherV. It must run
 * before showAds, showAdsI or removeAds. Each show call does one of three things: it counts
 * SDF_INSTALL down, or at zero it shows a ready ad and resets the countdown, or it starts a
 * background load so that a later call finds an ad ready. Failures walk a fixed provider chain
 * through the OnStatusAdsListener handlers, and onDestroy releases every provider and the
 * singleton.
 */
package com.apps.mobilehope.utilsAds;

import android.content.Context;

import com.apps.mobilehope.event.OnStatusAdsListener;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;

public class AdsUtils implements OnStatusAdsListener {
    private static final String TAG = AdsUtils.class.getSimpleName();
    private static AdsUtils adsUtils;

    private AdmobI admobI;
    private AdmobV admobV;

    private PublisherI publisherI;
    private PublisherV publisherV;

    private FacebookI facebookI;
    private FacebookV facebookV;

    private StartappAds startappAds;

    private SharedPreAds preAdsMng;

    private Context context;

    public static synchronized AdsUtils getInstance() {
        if (adsUtils == null) {
            adsUtils = new AdsUtils();
        }
        return adsUtils;
    }

    public AdsUtils initAdsUtils(Context context) {
        this.context = context;
        // Auto-show is off for every provider, so loads started here only prepare an ad; it is
        // shown on a later call that finds the countdown at zero.
        admobI = AdmobI.getinstance().init(context).setAdsShow(false);
        admobV = AdmobV.getInstance().init(context).setAdsShow(false);
        admobV.setStatusAdsListener(this);
        facebookI = FacebookI.getinstance().init(context).setAdsShow(false);
        facebookV = FacebookV.getInstance().init(context).setAdsShow(false);
        facebookV.setStatusAdsListener(this);
        publisherI = PublisherI.getInstance().init(context).setAdsShow(false);
        publisherV = PublisherV.getInstance().init(context).setAdsShow(false);
        publisherV.setStatusAdsListener(this);
        startappAds = StartappAds.getinstance().init(context).setAdsShow(false);

        preAdsMng = SharedPreAds.getInstance().set(context);

        return adsUtils;
    }

    /**
     * While SDF_INSTALL is above zero, a call only counts down: from 2, the first call stores 1,
     * the second stores 0, and the third tries to show. SDF_IS_VIDEO_ADS (default 20) counts
     * interstitial loads and shows; once it reaches 0, a call that finds nothing ready loads an
     * AdMob video instead of an AdMob interstitial.
     */
    private void showAdsInterstitialAndVideo() {
        int showNumber = preAdsMng.getIntAds("SDF_INSTALL", 0);
        int videoRandom = preAdsMng.getIntAds("SDF_IS_VIDEO_ADS", 20);
        LogAds.logE(TAG, "showNumber: " + showNumber);
        if (showNumber <= 0) {
            LogAds.logE(TAG, "videoRandom: " + videoRandom);
            // This chain only decides whether any video is ready; the provider that matched here
            // is not necessarily the one shown, because the show order below tries FacebookV,
            // PublisherV, then AdmobV.
            if (admobV != null && admobV.loaded()) {
                // a video ad is ready, shown below
            } else if (facebookV != null && facebookV.loaded()) {
                // a video ad is ready, shown below
            } else if (publisherV != null && publisherV.loaded()) {
                // a video ad is ready, shown below
            } else if (admobI.loaded() || facebookI.loaded() || startappAds.loaded() || publisherI.loaded()) {
                // Interstitial priority is StartappAds, FacebookI, PublisherI, then AdmobI;
                // exactly one of them is shown.
                if (startappAds.loaded()) {
                    startappAds.show();
                } else if (facebookI.loaded()) {
                    facebookI.show();
                } else if (publisherI.loaded()) {
                    publisherI.show();
                } else if (admobI.loaded()) {
                    admobI.show();
                }
                // A shown interstitial restarts the countdown with a random value and uses up one
                // video credit, which stops at 0.
                int random = Utils.getRandom(5, 0);
                preAdsMng.setIntAds("SDF_INSTALL", random);
                if (videoRandom > 0) {
                    videoRandom = videoRandom - 1;
                    preAdsMng.setIntAds("SDF_IS_VIDEO_ADS", videoRandom);
                }
                return;
            } else {
                // Nothing is ready, so a load starts and nothing is shown now; the loaded ad is
                // shown by a later call once the countdown is at zero. A failed AdmobI load moves
                // on to PublisherI through onAdmobIFailed.
                if (videoRandom <= 0) {
                    admobV.initialize();
                } else {
                    admobI.initialize(this);
                    videoRandom = videoRandom - 1;
                    preAdsMng.setIntAds("SDF_IS_VIDEO_ADS", videoRandom);
                }
                return;
            }

            if (facebookV.loaded()) {
                facebookV.show();
            } else if (publisherV.loaded()) {
                publisherV.show();
            } else if (admobV.loaded()) {
                admobV.show();
            }
            // After a video both counters are redrawn at random, so the next video comes after a
            // fresh run of interstitials.
            int random = Utils.getRandom(5, 0);
            preAdsMng.setIntAds("SDF_INSTALL", random);
            random = Utils.getRandom(30, 0);
            preAdsMng.setIntAds("SDF_IS_VIDEO_ADS", random);
        } else {
            showNumber = showNumber - 1;
            preAdsMng.setIntAds("SDF_INSTALL", showNumber);
        }
    }

    /**
     * Uses the same countdown as showAdsInterstitialAndVideo but never considers videos and leaves
     * SDF_IS_VIDEO_ADS untouched; with no ready interstitial it starts an AdmobI load and keeps
     * SDF_INSTALL as it is.
     */
    private void showAdsInterstitial() {
        int showNumber = preAdsMng.getIntAds("SDF_INSTALL", 0);

        if (showNumber <= 0) {
            if (admobI.loaded() || facebookI.loaded() || startappAds.loaded() || publisherI.loaded()) {
                if (startappAds.loaded()) {
                    startappAds.show();
                } else if (facebookI.loaded()) {
                    facebookI.show();
                } else if (publisherI.loaded()) {
                    publisherI.show();
                } else if (admobI.loaded()) {
                    admobI.show();
                }
                int random = Utils.getRandom(5, 0);
                preAdsMng.setIntAds("SDF_INSTALL", random);
            } else {
                admobI.initialize(this);
            }

        } else {
            showNumber = showNumber - 1;
            preAdsMng.setIntAds("SDF_INSTALL", showNumber);
        }
    }

    /**
     * =====================================================================================================
     * ==================================ON STATUS ADS======================================================
     * =====================================================================================================
     */
    @Override
    public void onAdmobIFailed() {
        // Interstitial fallback chain: an AdMob failure starts PublisherI, a Publisher failure
        // starts FacebookI, and a Facebook failure starts StartappAds.
        PublisherI.getInstance().initialize(this);
    }

    @Override
    public void onFaceBookIFailed() {
        StartappAds.getinstance().initialize();
    }

    @Override
    public void onPublisherIFailed() {
        FacebookI.getinstance().initialize(this);
    }

    @Override
    public void onAdmobVFailed() {
        // Video fallback chain: an AdmobV failure starts PublisherV, then FacebookV, then
        // StartappAds; these calls leave each provider's auto-show flag as it was.
        PublisherV.getInstance().initialize();
    }

    @Override
    public void onFaceBookVFailed() {
        StartappAds.getinstance().initialize();
    }

    @Override
    public void onPublisherVFailed() {
        FacebookV.getInstance().initialize();
    }

    /**
     * ======================================================================================================
     * ======================================SHOW VIDEO AND INTERSTITIAL=============================================================================
     * =======================================================================================================
     */
    public void showAds() {
        // No ad is shown, and the countdown is left unchanged, while a video load or a
        // rewarded-video request from AdsVideoPull is pending, or while SDF_IS_HIDE_ADS is set.
        boolean isLoadVideo = AdsVideoUtils.getInstance().isLoadVideo();
        boolean isVideoPull = AdsVideoPull.getInstance().isVideoPull();
        boolean isHide = preAdsMng.getBooleanAds("SDF_IS_HIDE_ADS", false);
        if (!isLoadVideo && !isVideoPull && !isHide) {
            showAdsInterstitialAndVideo();
        }
    }

    /**
     * ======================================================================================================
     * ======================================SHOW INTERSTITIAL=============================================================================
     * =======================================================================================================
     */
    public void showAdsI() {
        boolean isHide = preAdsMng.getBooleanAds("SDF_IS_HIDE_ADS", false);
        boolean isLoadVideo = AdsVideoUtils.getInstance().isLoadVideo();
        boolean isVideoPull = AdsVideoPull.getInstance().isVideoPull();
        if (!isLoadVideo && !isVideoPull && !isHide) {
            showAdsInterstitial();
        }
    }

    /**
     * ======================================================================================================
     * ======================================REMOVE ALL VIDEO AND INTERSTITIAL=============================================================================
     * =======================================================================================================
     */
    public void removeAds() {
        // One try covers all seven providers, so an exception from one skips the providers after
        // it.
        try {
            if (admobI != null)
                admobI.onDestroy();
            if (admobV != null)
                admobV.onDestroy();
            if (facebookI != null)
                facebookI.onDestroy();
            if (facebookV != null)
                facebookV.onDestroy();
            if (publisherI != null)
                publisherI.onDestroy();
            if (publisherV != null)
                publisherV.onDestroy();
            if (startappAds != null)
                startappAds.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        removeAds();
        // Clearing the singleton makes the next getInstance build a new object that needs
        // initAdsUtils again; the provider singletons themselves remain.
        adsUtils = null;
    }
}
