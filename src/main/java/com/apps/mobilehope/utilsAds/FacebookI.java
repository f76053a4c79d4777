/*
 * Loads and shows one Facebook interstitial ad through a process-wide singleton. Callers set the
 * context with init and the auto-show flag with setAdsShow before calling initialize, and the unit
 * ID comes from stored ad settings. The interstitialAd field is the shared state: it is set when a
 * load starts and cleared by onDestroy after an error, click or dismissal, so the next initialize
 * builds a fresh ad.
 */
package com.apps.mobilehope.utilsAds;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.apps.mobilehope.event.OnStatusAdsListener;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookI {

  public static final String TAG = FacebookI.class.getSimpleName();
  private static FacebookI facebookI;

  /**
   * Created on first use; init and setAdsShow return this same instance so calls can be chained.
   */
  public static synchronized FacebookI getinstance() {
    if (facebookI == null) facebookI = new FacebookI();
    return facebookI;
  }

  private com.facebook.ads.InterstitialAd interstitialAd;
  private Context context;
  private Handler handler;
  private boolean isShowAds;

  public FacebookI init(Context context) {
    this.context = context;
    return facebookI;
  }

  public FacebookI setAdsShow(boolean isShowAds) {
    this.isShowAds = isShowAds;
    return facebookI;
  }

  public void initialize(OnStatusAdsListener onStatusAdsListener) {
    // Does nothing offline. If an ad object already exists, failure is reported only when
    // Utils.isFaceBookApps is false; otherwise the call is ignored.
    if (!isFacebookI() && Utils.networkconection(context)) {
      createFaceBookAds(onStatusAdsListener);
    } else if (Utils.networkconection(context) && !Utils.isFaceBookApps(context)) {
      onStatusAdsListener.onFaceBookIFailed();
    }
  }

  private void createFaceBookAds(OnStatusAdsListener onStatusAdsListener) {
    String fbInterstitial = SharedPreAds.getInstance().set(context).getStringAds("FACEBOOK_INTERSTITIAL", null);
    if (!TextUtils.isEmpty(fbInterstitial)) {
      LogAds.logE(TAG, "fbInterstitial: " + fbInterstitial);
      interstitialAd = new InterstitialAd(context, fbInterstitial);
      interstitialAd.setAdListener(new InterstitialAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
          LogAds.logV(TAG, "FacebookInstall onError: " + adError.getErrorCode() + " - " + adError.getErrorMessage());
          // The ad is cleared before reporting, so a listener that calls initialize again gets a
          // new ad rather than the failed one.
          onDestroy();
          onStatusAdsListener.onFaceBookIFailed();
        }

        @Override
        public void onAdLoaded(Ad ad) {
          LogAds.logV(TAG, "FacebookInstall onAdLoaded");
          // With auto-show off, the loaded ad waits for an explicit show call; loaded guards
          // against an ad that has already been cleared.
          if (isShowAds && loaded()) {
            show();
          }
        }

        @Override
        public void onAdClicked(Ad ad) {
          LogAds.logV(TAG, "FacebookInstall onAdClicked");
          onDestroy();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
          LogAds.logE(TAG, "onLoggingImpression: " + ad.isAdInvalidated());
          LogAds.logV(TAG, "FacebookInstall onLoggingImpression");
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
          LogAds.logV(TAG, "FacebookInstall onInterstitialDisplayed");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
          LogAds.logV(TAG, "FacebookInstall onInterstitialDismissed");
          onDestroy();
        }
      });
      interstitialAd.loadAd();
    } else {
      onStatusAdsListener.onFaceBookIFailed();
    }
  }

  /**
   * Calling this with no ad raises a NullPointerException that is caught, so it does nothing; a
   * failed show also clears the ad.
   */
  public void show() {
    try {
      interstitialAd.show();
    } catch (Exception e) {
      onDestroy();
      e.printStackTrace();
    }
  }

  public boolean loaded() {
    return interstitialAd != null && interstitialAd.isAdLoaded();
  }

  public boolean isFacebookI() {
    return interstitialAd != null;
  }

  /**
   * Only logs the ad's invalidated and loaded state and changes nothing.
   */
  public void demoCheckLoad() {
    if (interstitialAd != null) {
      boolean adInvalidated = interstitialAd.isAdInvalidated();
      LogAds.logE(TAG, "isAdInvalidated: " + adInvalidated + " - " + interstitialAd.isAdLoaded());
    }
  }

  public void onDestroy() {
    try {
      if (isFacebookI()) {
        interstitialAd.destroy();
        interstitialAd = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
