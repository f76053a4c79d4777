/*
 * Wraps one AdMob rewarded video as a singleton, configured through chained init, setAdsShow and
 * two listener setters before initialize. initialize reads the ids, obtains the RewardedVideoAd
 * and starts a load. Its listener reports to two parties: the OnEventVideoAdsListener gets loaded,
 * completed, load-error and network-error events, and the OnStatusAdsListener gets load failures.
 * With isShowAds set the video shows itself on load; otherwise a caller checks loaded() and calls
 * show(). Closing the video, a failed load and onDestroy all drop the object, so each later
 * initialize starts a new load.
 */
package com.apps.mobilehope.utilsAds;

import android.content.Context;
import android.text.TextUtils;

import com.apps.mobilehope.event.OnEventVideoAdsListener;
import com.apps.mobilehope.event.OnStatusAdsListener;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobV {
    public static final String TAG = AdmobV.class.getSimpleName();
    private static AdmobV admobV;
    /**
     * Null means no video is pending; isAdmobV tests this to avoid starting a second load.
     */
    private RewardedVideoAd mRewardedVideoAd;
    private Context context;

    /**
     * Receives only onAdmobVFailed; AdsUtils registers itself here.
     */
    private OnStatusAdsListener onStatusAdsListener;

    private boolean isShowAds = false;

    /**
     * Receives per-view events; AdsVideoPull registers itself here, and since each listener is a
     * single field, the last setter call wins.
     */
    private OnEventVideoAdsListener adsListener;

    public static AdmobV getInstance() {
        if (admobV == null) {
            admobV = new AdmobV();
        }
        return admobV;
    }

    public AdmobV setAdsShow(boolean val) {
        isShowAds = val;
        return admobV;
    }

    public AdmobV init(Context context) {
        this.context = context;
        return admobV;
    }

    public void initialize() {
        SharedPreAds preAdsMng = SharedPreAds.getInstance().set(context);

        // SDF_IS_TEST_ADS swaps the stored ADMOB_ID and ADMOB_VIDEO for fixed ids; if either id is
        // empty, no load starts.
        boolean isTest = preAdsMng.getBooleanAds("SDF_IS_TEST_ADS", false);
        String ADMOB_ID = isTest ? "ca-app-pub-3940256099942544~3347511713" :
                preAdsMng.getStringAds("ADMOB_ID", null);
        String ADMOB_VIDEO = isTest ? "ca-app-pub-3940256099942544/5224354917" :
                preAdsMng.getStringAds("ADMOB_VIDEO", null);

        if (Utils.networkconection(context)) {
            if (!isAdmobV() && !TextUtils.isEmpty(ADMOB_ID) && !TextUtils.isEmpty(ADMOB_VIDEO)) {
                LogAds.logE(TAG, "idAdmob: " + ADMOB_ID + "\n" +
                        "idAdmobV: " + ADMOB_VIDEO);
                MobileAds.initialize(context, ADMOB_ID);
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                // The listener is attached before loadAd below, so every event of this load
                // reaches it.
                mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        LogAds.logE(TAG, "loadVideoAds: onRewardedVideoAdLoaded");
                        // onVideoAdLoaded is reported only when the video will show itself, so a
                        // caller waiting behind a loading dialog hears of it just before the video
                        // opens.
                        if (isShowAds) {
                            if (AdmobV.this.loaded()) {
                                if (adsListener != null)
                                    adsListener.onVideoAdLoaded();
                                show();
                            }
                        }
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        LogAds.logE(TAG, "loadVideoAds: onRewardedVideoAdOpened");
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                        LogAds.logE(TAG, "loadVideoAds: onRewardedVideoStarted");
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        LogAds.logE(TAG, "loadVideoAds: onRewardedVideoAdClosed");
                        // Dropping the object after a view makes loaded() false until the next
                        // initialize loads another video.
                        AdmobV.this.mRewardedVideoAd = null;
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        LogAds.logE(TAG, "loadVideoAds: onRewarded");
                        if (adsListener != null) {
                            // The one completion report of a view: the reward is earned here.
                            adsListener.onVideoCompleted();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                        LogAds.logE(TAG, "loadVideoAds: onRewardedVideoAdLeftApplication");
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                        LogAds.logE(TAG, "loadVideoAds: onRewardedVideoAdFailedToLoad: " + i);
                        // Both listeners are told of the failure, so AdsUtils and AdsVideoPull can
                        // each start their own next provider.
                        onDestroy();
                        if (adsListener != null)
                            adsListener.onErrorRewardedAdMob();
                        if (onStatusAdsListener != null) {
                            onStatusAdsListener.onAdmobVFailed();
                        }
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        LogAds.logE(TAG, "loadVideoAds: onRewardedVideoCompleted");
                    }
                });

                mRewardedVideoAd.loadAd(ADMOB_VIDEO, new AdRequest.Builder().build());
            } else if (TextUtils.isEmpty(ADMOB_ID) || TextUtils.isEmpty(ADMOB_VIDEO)) {
                if (adsListener != null)
                    adsListener.onErrorRewardedAdMob();
                if (onStatusAdsListener != null) {
                    onStatusAdsListener.onAdmobVFailed();
                }
            }
        } else {
            // No network is reported only to the event listener, not as a provider failure, so no
            // fallback provider starts.
            if (adsListener != null)
                adsListener.onErrorNetworkRewarded();
        }
    }

    public AdmobV setStatusAdsListener(OnStatusAdsListener val) {
        onStatusAdsListener = val;
        return admobV;
    }

    public AdmobV setEventVideoAdsListener(OnEventVideoAdsListener val) {
        adsListener = val;
        return admobV;
    }

    public void show() {
        try {
            if (loaded()) {
                mRewardedVideoAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAdmobV() {
        return mRewardedVideoAd != null;
    }

    public boolean loaded() {
        return mRewardedVideoAd != null && mRewardedVideoAd.isLoaded();
    }

    public RewardedVideoAd getmRewardedVideoAd() {
        return mRewardedVideoAd;
    }

    public void onDestroy() {
        try {
            if (isAdmobV()) {
                // Pause and destroy use the context given to init.
                mRewardedVideoAd.pause(context);
                mRewardedVideoAd.destroy(context);
                mRewardedVideoAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nulled again after the try, so the object is dropped even when pause or destroy throws.
        mRewardedVideoAd = null;
    }

}
