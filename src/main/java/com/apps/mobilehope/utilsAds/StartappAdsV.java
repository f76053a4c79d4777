/*
 * Loads a StartApp rewarded video for one listener supplied by the caller and shows it right away,
 * using a shared instance. showStartappVideo() reads the app id from SharedPreAds under
 * "START_APP_ID", initializes the SDK, loads in REWARDED_VIDEO mode and calls show() as soon as
 * the ad arrives. The listener hears of load, video completion and failures; both a missing id and
 * a failed load are reported as onErrorRewardedStartAppAds. startAppAd and isAdLoaded carry the
 * state between the load callback, show() and onDestroy().
 */
package com.apps.mobilehope.utilsAds;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.apps.mobilehope.event.OnEventVideoAdsListener;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * StartappAdds
 */
public class StartappAdsV {
    private final static String TAG = StartappAdsV.class.getSimpleName();

    private static StartappAdsV startappAdsV;
    private boolean isAdLoaded;
    private StartAppAd startAppAd;


    public static synchronized StartappAdsV getInstance() {
        if (startappAdsV == null) {
            startappAdsV = new StartappAdsV();
        }
        return startappAdsV;
    }

    /**
     * With an id but no network connection the method returns without loading and without any
     * callback to the listener.
     */
    public void showStartappVideo(Context context, final OnEventVideoAdsListener onEventVideoAdsListener) {
        String startAppId = SharedPreAds.getInstance().set(context).getStringAds("START_APP_ID", null);
        if (!TextUtils.isEmpty(startAppId)) {
            if (Utils.networkconection(context)) {
                // The SDK is initialized on every call. An ad object that is still held is reused,
                // so a repeated call reloads that same object.
                StartAppSDK.init(context, startAppId, false);

                if (startAppAd == null) startAppAd = new StartAppAd(context);
                startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        LogAds.logE(TAG, "onReceiveAd");
                        if (onEventVideoAdsListener != null) onEventVideoAdsListener.onVideoAdLoaded();
                        isAdLoaded = true;
                        // There is no isShowAds switch in this class: every received ad is passed
                        // to show() straight away.
                        show();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        LogAds.logE(TAG, "onFailedToReceiveAd");
                        startAppAd = null;
                        isAdLoaded = false;
                        if (onEventVideoAdsListener != null) onEventVideoAdsListener.onErrorRewardedStartAppAds();
                    }
                });

                // The completion listener is attached after loadAd() on the same object. It clears
                // the loaded flag, so loaded() returns false once the video has played, and then
                // reports onVideoCompleted.
                startAppAd.setVideoListener(new VideoListener() {
                    @Override
                    public void onVideoCompleted() {
                        isAdLoaded = false;
                        if (onEventVideoAdsListener != null) onEventVideoAdsListener.onVideoCompleted();
                    }
                });
            }
        } else {
            if (onEventVideoAdsListener != null) onEventVideoAdsListener.onErrorRewardedStartAppAds();
        }
    }


    /**
     * True only between onReceiveAd and the point where the video completes, fails or the ad is
     * destroyed.
     */
    public boolean loaded() {
        return startAppAd != null && isAdLoaded;
    }

    public void show() {
        // Unlike StartappAds.show(), this requires the load to have finished, not just an ad
        // object to exist.
        if (loaded()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    Log.w(TAG, "adHidden");
                    onDestroy();
                }

                @Override
                public void adDisplayed(Ad ad) {
                    Log.w(TAG, "adDisplayed");
                }

                @Override
                public void adClicked(Ad ad) {
                    Log.w(TAG, "adClicked");
                    // A click drops the reference without calling close(), so loaded() reports
                    // false from then on.
                    startAppAd = null;
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    Log.w(TAG, "adNotDisplayed");
                    onDestroy();
                }
            });
        }
    }

    public void onDestroy() {
        try {
            isAdLoaded = false;
            if (startAppAd != null) {
                startAppAd.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set to null outside the try, so the reference is cleared even when close() throws.
        startAppAd = null;
    }
}
