/*
 * Serves a rewarded video on request and credits turns when one is watched. initialize binds the
 * AdMob, Publisher and Facebook video singletons to the current screen and makes this class their
 * event listener. showAdsVideo then either shows a ready video, or opens a loading dialog and
 * starts an AdMob load that shows itself. Load errors pass the request on to the next provider,
 * and the last failure closes the dialog and reports to the caller. While a request waits,
 * isVideoPull is true, which AdsUtils checks to hold back its own ads.
 */
package com.apps.mobilehope.utilsAds;

import android.content.Context;
import android.widget.Toast;

import com.apps.mobilehope.R;
import com.apps.mobilehope.dialog.LoadAdsDialog;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;

/**
 * Rewarded video ads: tries AdMob, then Publisher, then Facebook when loading fails.
 */
public class AdsVideoPull implements com.apps.mobilehope.event.OnEventVideoAdsListener {

    private static final String TAG = AdsVideoPull.class.getSimpleName();

    private static AdsVideoPull adsVideoPull;

    private AdmobV admobV;
    private PublisherV publisherV;
    private FacebookV facebookV;
    /**
     * Callback of the nested interface below; it receives false when loading starts, and true
     * after a reward or after the final provider fails.
     */
    private OnEventVideoAdsListener videoAdsListener;

    private Context context;
    private LoadAdsDialog videoAdsReview;

    private SharedPreAds preAdsMng;

    private boolean isVideoPull;

    public static synchronized AdsVideoPull getInstance() {
        if (adsVideoPull == null) {
            adsVideoPull = new AdsVideoPull();
        }
        return adsVideoPull;
    }

    public AdsVideoPull initialize(Context context, OnEventVideoAdsListener videoAdsListener) {
        // A loading dialog belongs to the screen it was made for; a new screen gets its own.
        if (context != this.context) videoAdsReview = null;
        this.context = context;
        this.videoAdsListener = videoAdsListener;
        // Preferences are bound to the first context only; later calls keep that instance.
        if (preAdsMng == null)
            preAdsMng = SharedPreAds.getInstance().set(context);

        admobV = AdmobV.getInstance().init(context);
        admobV.setEventVideoAdsListener(this);

        publisherV = PublisherV.getInstance().init(context);
        publisherV.setEventVideoAdsListener(this);

        facebookV = FacebookV.getInstance().init(context);
        facebookV.setEventVideoAdsListener(this);

        return adsVideoPull;
    }

    public void showAdsVideo() {
        if (Utils.networkconection(context)) {
            LogAds.logE(TAG, "showAdsVideo");
            // StartappAds is destroyed before any video is shown or loaded.
            StartappAds.getinstance().onDestroy();
            if (admobV != null && admobV.loaded()) {
                // a video ad is ready, shown below
            } else if (publisherV != null && publisherV.loaded()) {
                // a video ad is ready, shown below
            } else if (facebookV != null && facebookV.loaded()) {
                // a video ad is ready, shown below
            } else {
                try {
                    if (videoAdsReview == null) {
                        videoAdsReview = new LoadAdsDialog(context);
                    }
                    videoAdsReview.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (videoAdsListener != null)
                    videoAdsListener.OnRewardedVideoAds(false);
                isVideoPull = true;
                // With auto-show on, AdmobV plays the video as soon as it loads; a failure moves
                // on to PublisherV through onErrorRewardedAdMob.
                admobV.setAdsShow(true).initialize();
                return;
            }
            // Show priority is FacebookV, PublisherV, then AdmobV, regardless of which check above
            // matched.
            if (facebookV.loaded()) {
                facebookV.show();
            } else if (publisherV.loaded()) {
                publisherV.show();
            } else if (admobV.loaded()) {
                admobV.show();
            }
            // The reward comes with onVideoCompleted, once the video is watched.
            isVideoPull = false;
        } else {
            Utils.showToastAds(context, context.getString(R.string.ads_mobile_error_internet), Toast.LENGTH_SHORT);
        }
    }

    private void removeDialogLoad() {
        isVideoPull = false;
        if (videoAdsReview != null && videoAdsReview.isShowing()) {
            videoAdsReview.dismiss();
        }
    }

    public void removeVideoRewarded() {
        // Each provider is bound to the current context before destroy, since AdmobV pauses and
        // destroys with the context it was last given.
        FacebookV.getInstance().init(context).onDestroy();
        AdmobV.getInstance().init(context).onDestroy();
        PublisherV.getInstance().init(context).onDestroy();
    }

    /**
     * Lấy số lần xem quảng cáo video
     */
    private Integer getNumberAds() {
        return preAdsMng.getIntAds("SDF_REWARD", 15);
    }

    /**
     * Nhận thưởng phát sau quảng cáo.
     */
    private void setNumberVideoCompleted() {
        // Adds a random amount to SDF_REWARD (default 15) and shows half of the new total, rounded
        // down: from 15, a random 8 gives 23 and the toast reads 11 more turns.
        int val = getNumberAds() + Utils.getRandom(20, 5);
        preAdsMng.setIntAds("SDF_REWARD", val);
        int number = getNumberAds() / 2;
        Utils.showToastAds(context, "You have " + number + " more turns", Toast.LENGTH_LONG);
        if (videoAdsListener != null)
            videoAdsListener.OnRewardedVideoAds(true);
    }

    public boolean isVideoPull() {
        return isVideoPull;
    }

    @Override
    public void onVideoCompleted() {
        setNumberVideoCompleted();
        isVideoPull = false;
    }

    @Override
    public void onVideoAdLoaded() {
        // AdmobV reports this only when it will show the video itself, so the dialog closes just
        // before the video opens.
        removeDialogLoad();
    }

    @Override
    public void onErrorRewardedAdMob() {
        if (publisherV != null) {
            publisherV.setAdsShow(true).initialize();
        }
    }

    @Override
    public void onErrorRewardedPublisher() {
        if (facebookV != null) {
            facebookV.setAdsShow(true).initialize();
        }
    }

    @Override
    public void onErrorRewardedStartAppAds() {
        Utils.showToastAds(context, context.getString(R.string.ads_mobile_error_video_ads), Toast.LENGTH_SHORT);
    }

    @Override
    public void onErrorNetworkRewarded() {
        Utils.showToastAds(context, context.getString(R.string.ads_mobile_error_internet), Toast.LENGTH_SHORT);
    }

    @Override
    public void onErrorRewardedFacebook() {
        // Facebook is the last step of this chain, so its failure ends the request: the dialog
        // closes and the caller receives true, though SDF_REWARD is not raised.
        removeDialogLoad();
        Utils.showToastAds(context, context.getString(R.string.ads_mobile_error_video_ads), Toast.LENGTH_SHORT);
        if (videoAdsListener != null) {
            videoAdsListener.OnRewardedVideoAds(true);
        }
    }

    /**
     * Caller-facing callback, separate from the event interface this class implements.
     */
    public interface OnEventVideoAdsListener {
        void OnRewardedVideoAds(boolean adsCompleted);
    }

}
