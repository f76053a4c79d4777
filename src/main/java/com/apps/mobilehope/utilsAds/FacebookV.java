/*
 * Loads and shows one Facebook rewarded video through a process-wide singleton and reports
 * progress to two optional listeners. Callers chain init, setAdsShow and the listener setters,
 * then call initialize. A load starts only with a network, Utils.isFaceBookApps true, a stored
 * video ID and no existing ad. The rewardedVideoAd field is the shared state: onDestroy clears it
 * after an error or when the video closes, so the next initialize starts a new load.
 */
package com.apps.mobilehope.utilsAds;

import android.content.Context;
import android.text.TextUtils;

import com.apps.mobilehope.event.OnEventVideoAdsListener;
import com.apps.mobilehope.event.OnStatusAdsListener;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookV {

  public static final String TAG = FacebookV.class.getSimpleName();
  private static FacebookV facebookV;

  public static synchronized FacebookV getInstance() {
    if (facebookV == null) facebookV = new FacebookV();
    return facebookV;
  }

  private Context context;
  private RewardedVideoAd rewardedVideoAd;
  private OnStatusAdsListener onStatusAdsListener;
  private OnEventVideoAdsListener adsListener;
  /**
   * When true the video plays as soon as it loads; otherwise the caller must call show.
   */
  private boolean isShowAds = false;

  public FacebookV setAdsShow(boolean isShow) {
    this.isShowAds = isShow;
    return facebookV;
  }

  public FacebookV init(Context context) {
    this.context = context;
    return facebookV;
  }

  public FacebookV setStatusAdsListener(OnStatusAdsListener onStatusAdsListener) {
    this.onStatusAdsListener = onStatusAdsListener;
    return facebookV;
  }

  public FacebookV setEventVideoAdsListener(OnEventVideoAdsListener adsListener) {
    this.adsListener = adsListener;
    return facebookV;
  }

  public void initialize() {
    String fbVideo = SharedPreAds.getInstance().set(context).getStringAds("FACEBOOK_VIDEO", null);
    if (Utils.networkconection(context)) {
      // An existing ad with the app present and an ID set fails both branches, so a repeated
      // initialize is ignored.
      if (!isFacebookV() && Utils.isFaceBookApps(context) && !TextUtils.isEmpty(fbVideo)) {
        LogAds.logE(TAG, "fbVideo: " + fbVideo);
        rewardedVideoAd = new RewardedVideoAd(context, fbVideo);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
          @Override
          public void onError(Ad ad, AdError adError) {
            LogAds.logE(TAG, "onError: " + adError.getErrorCode() + " - " + adError.getErrorMessage());
            // Both listeners are told only after the ad is cleared, and either may be null.
            onDestroy();
            if (adsListener != null) {
              adsListener.onErrorRewardedFacebook();
            }
            if (onStatusAdsListener != null) {
              onStatusAdsListener.onFaceBookVFailed();
            }
          }

          @Override
          public void onAdLoaded(Ad ad) {
            LogAds.logE(TAG, "onAdLoaded");
            if (isShowAds && loaded()) {
              if (adsListener != null) {
                adsListener.onVideoAdLoaded();
              }
              rewardedVideoAd.show();
            }
          }

          @Override
          public void onAdClicked(Ad ad) {
            // A click leaves the video playing: only onRewardedVideoCompleted reports completion,
            // and the close releases the ad.
            LogAds.logE(TAG, "onAdClicked");
          }

          @Override
          public void onLoggingImpression(Ad ad) {
            LogAds.logE(TAG, "onLoggingImpression");
          }

          // The only callback that reports a finished video to adsListener; the status listener is
          // not told.
          @Override
          public void onRewardedVideoCompleted() {
            LogAds.logE(TAG, "onRewardedVideoCompleted");
            if (adsListener != null) {
              adsListener.onVideoCompleted();
            }
          }

          @Override
          public void onRewardedVideoClosed() {
            LogAds.logE(TAG, "onRewardedVideoClosed");
            onDestroy();
          }
        });
        rewardedVideoAd.loadAd();
      } else if (!Utils.isFaceBookApps(context) || TextUtils.isEmpty(fbVideo)) {
        if (adsListener != null) {
          adsListener.onErrorRewardedFacebook();
        }
        if (onStatusAdsListener != null) {
          onStatusAdsListener.onFaceBookVFailed();
        }
      }
    } else if (adsListener != null) {
      adsListener.onErrorNetworkRewarded();
    }
  }

  public boolean isFacebookV() {
    return rewardedVideoAd != null;
  }

  public boolean loaded() {
    return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
  }

  public void show() {
    if (loaded()) {
      rewardedVideoAd.show();
    }
  }

  public void onDestroy() {
    try {
      if (isFacebookV()) {
        rewardedVideoAd.destroy();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Nulled outside the try, so the field is cleared even when destroy throws.
    rewardedVideoAd = null;
  }

}
