/*
 * Loads and shows a rewarded video through the Google Mobile Ads SDK, using one shared instance
 * that callers configure through chained setters and then start with initialize(). The ad unit id
 * comes from SharedPreAds under "AD_VIDEO". initialize() creates and loads the ad, and the SDK
 * callbacks then either show it at once (when isShowAds is set) or leave it for show(). Results go
 * to two optional listeners: OnEventVideoAdsListener gets load, completion and error events, while
 * OnStatusAdsListener hears only of failures. The ad reference is cleared on close, on load
 * failure and in onDestroy(), so the next initialize() builds a new ad.
 */
package com.apps.mobilehope.utilsAds;

import android.content.Context;
import android.text.TextUtils;

import com.apps.mobilehope.event.OnEventVideoAdsListener;
import com.apps.mobilehope.event.OnStatusAdsListener;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Reklama sa prikazuje opcionalno. Ak je {@link #isShowAds} 'true', reklama sa po nacitani zobrazi sama.
 * Ak je 'false', je nutne ju spustit manualne cez {@link #show()}.
 * <p>
 * ShowAds je default FALSE.
 */
public class PublisherV {
    private final static String TAG = PublisherV.class.getSimpleName();

    private static PublisherV publisherV;

    /**
     * Null until initialize() creates it, and null again after close, load failure or onDestroy().
     * initialize(), loaded() and isPublisherV() all key off this null check.
     */
    private RewardedVideoAd rewardedVideoAd;
    private OnStatusAdsListener onStatusAdsListener;
    private OnEventVideoAdsListener adsListener;
    /**
     * Set by init(). initialize() and onDestroy() both use it, so init() has to run before either
     * of them.
     */
    private Context context;
    // zobrazit reklamu hned po nacitani
    private boolean isShowAds = false;

    /**
     * Lazily creates the shared instance; synchronized so that concurrent first calls end up with
     * a single object.
     */
    public static synchronized PublisherV getInstance() {
        if (publisherV == null) {
            publisherV = new PublisherV();
        }
        return publisherV;
    }

    /**
     * Each setter returns the shared instance so the calls chain, e.g.
     * getInstance().init(ctx).setAdsShow(true).initialize().
     */
    public PublisherV setStatusAdsListener(OnStatusAdsListener onStatusAdsListener) {
        this.onStatusAdsListener = onStatusAdsListener;
        return publisherV;
    }

    /**
     * @param adsListener EventVideo
     */
    public PublisherV setEventVideoAdsListener(OnEventVideoAdsListener adsListener) {
        this.adsListener = adsListener;
        return publisherV;
    }

    public PublisherV setAdsShow(boolean showAds) {
        this.isShowAds = showAds;
        return publisherV;
    }

    public PublisherV init(Context mContext) {
        this.context = mContext;
        return publisherV;
    }

    /**
     * Pred volanim treba nastavit .init(_). Na posledy treba .initialize().
     */
    public void initialize() {
        String adRewardedVideo = SharedPreAds.getInstance().set(context)
                .getStringAds("AD_VIDEO", null);

        LogAds.logI(TAG, "adRewardedVideo: " + adRewardedVideo);

        // Without a network connection only adsListener is told, through onErrorNetworkRewarded;
        // the status listener gets no call in this case.
        if (Utils.networkconection(context)) {
            // When an ad already exists and an id is present, neither branch runs and the call
            // does nothing, so repeated calls do not reload an ad that is still held.
            if (rewardedVideoAd == null && !TextUtils.isEmpty(adRewardedVideo)) {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                rewardedVideoAd.loadAd(adRewardedVideo, new PublisherAdRequest.Builder().build());
                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        LogAds.logE(TAG, "onRewardedVideoAdLoaded");
                        // The ad is shown automatically only when isShowAds was set. Otherwise the
                        // loaded ad waits for show(), and adsListener receives no onVideoAdLoaded
                        // event.
                        if (isShowAds && loaded()) {
                            if (adsListener != null) adsListener.onVideoAdLoaded();
                            show();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        LogAds.logE(TAG, "onRewardedVideoAdOpened");
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                        LogAds.logE(TAG, "onRewardedVideoStarted");
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        LogAds.logE(TAG, "onRewardedVideoAdClosed");
                        // Dropping the reference after close lets the next initialize() create and
                        // load a new ad.
                        rewardedVideoAd = null;
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        LogAds.logE(TAG, "onRewarded");
                        // The one completion report of a video: the reward is earned here.
                        if (adsListener != null) adsListener.onVideoCompleted();
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                        LogAds.logE(TAG, "onRewardedVideoAdLeftApplication");
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                        LogAds.logE(TAG, "onRewardedVideoAdFailedToLoad: " + i);
                        // The ad is torn down before the listeners run. As a result, loaded() and
                        // isPublisherV() already report false inside the listener calls, and a
                        // call to initialize() from a listener starts a new load.
                        onDestroy();
                        if (adsListener != null) adsListener.onErrorRewardedPublisher();
                        if (onStatusAdsListener != null) onStatusAdsListener.onPublisherVFailed();
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        LogAds.logE(TAG, "onRewardedVideoCompleted");
                    }
                });
            } else if (TextUtils.isEmpty(adRewardedVideo)) {
                // video id nie je v shareprefs, posle chybu
                if (adsListener != null) adsListener.onErrorRewardedPublisher();
                if (onStatusAdsListener != null) onStatusAdsListener.onPublisherVFailed();
            }

        } else {
            // nie je net, posle chybu
            if (adsListener != null) adsListener.onErrorNetworkRewarded();
        }
    }

    // ci je reklama nacitana
    public boolean loaded() {
        // Returns false both before initialize() and after the ad has been cleared, so callers
        // need no null check of their own.
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    // ci je reklama vytvorena
    public boolean isPublisherV() {
        return rewardedVideoAd != null;
    }

    // spustenie videoreklamy (publisher)
    public void show() {
        // Does nothing when no ad is loaded; any exception from the SDK is printed and swallowed
        // rather than passed to the caller.
        try {
            if (loaded()) {
                rewardedVideoAd.show();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

    }

    // zrusenie reklamy
    public void onDestroy() {
        try {
            if (isPublisherV()) {
                // Both pause and destroy take the context stored by init().
                rewardedVideoAd.pause(context);
                rewardedVideoAd.destroy(context);
                rewardedVideoAd = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Cleared again outside the try, so the reference is gone even when pause or destroy
        // threw.
        rewardedVideoAd = null;
    }
}
