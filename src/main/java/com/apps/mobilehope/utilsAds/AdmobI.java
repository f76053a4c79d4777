/*
 * Wraps one AdMob interstitial as a process-wide singleton: callers chain getinstance(),
 * init(context) and setAdsShow, then call initialize with a failure listener to start a load.
 * initialize reads the ad ids from SharedPreAds, builds the InterstitialAd and attaches a
 * listener. On load, that listener shows the ad when isShowAds is set; on load failure, it drops
 * the ad and reports onAdmobIFailed. loaded() and show() let a caller show a ready ad later.
 * onDestroy and a closed ad both clear the ad, so the next initialize builds a fresh one.
 */
package com.apps.mobilehope.utilsAds;

import android.content.Context;
import android.text.TextUtils;

import com.apps.mobilehope.event.OnStatusAdsListener;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdmobI {
    public static final String TAG = AdmobI.class.getSimpleName();
    private static AdmobI admobI;
    /**
     * Null until initialize builds it, and null again after a close, a load failure or onDestroy;
     * non-null means a load is pending or done, which is what isAdmobI reports.
     */
    private InterstitialAd interstitialAd;
    private Context context;
    /**
     * When true, the ad shows itself as soon as it loads; when false it waits for a caller to call
     * show().
     */
    private boolean isShowAds = false;

    public static synchronized AdmobI getinstance() {
        if (admobI == null) {
            admobI = new AdmobI();
        }
        return admobI;
    }

    /**
     * Must run before initialize, which reads preferences through this context; returns the shared
     * instance so calls can be chained.
     */
    public AdmobI init(Context context) {
        this.context = context;
        return admobI;
    }

    public AdmobI setAdsShow(boolean adsShow) {
        isShowAds = adsShow;
        return admobI;
    }

    public void initialize(OnStatusAdsListener statusAdmob) {
        SharedPreAds preAdsMng = SharedPreAds.getInstance().set(context);

        // SDF_IS_TEST_ADS swaps the stored ADMOB_ID and ADMOB_INTERSTITIAL for fixed ids; if
        // either id is empty, no load starts.
        boolean isTest = preAdsMng.getBooleanAds("SDF_IS_TEST_ADS", false);
        String ADMOB_ID = isTest ? "ca-app-pub-3940256099942544~3347511713" :
                preAdsMng.getStringAds("ADMOB_ID", null);
        String ADMOB_INTERSTITIAL = isTest ? "ca-app-pub-3940256099942544/1033173712" :
                preAdsMng.getStringAds("ADMOB_INTERSTITIAL", null);
        // Without network nothing is loaded and the listener is not called.
        if (Utils.networkconection(context)) {
            // Skipped while an ad object already exists, so repeated calls do not start a second
            // load.
            if (!isAdmobI() && !TextUtils.isEmpty(ADMOB_INTERSTITIAL) && !TextUtils.isEmpty(ADMOB_ID)) {
                LogAds.logE(TAG, "idAdmob: " + ADMOB_ID + "\n" +
                        "idAdmobI: " + ADMOB_INTERSTITIAL);
                MobileAds.initialize(context, ADMOB_ID);
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(ADMOB_INTERSTITIAL);

                final AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        LogAds.logI(TAG, "onAdOpened");
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        LogAds.logI(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        LogAds.logI(TAG, "onAdClosed");
                        // Clearing here lets the next initialize pass the isAdmobI check and load
                        // a new ad.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        LogAds.logI(TAG, "onAdFailedToLoad: " + i);
                        // onDestroy runs this listener's onAdClosed, which nulls the ad before the
                        // failure is reported.
                        onDestroy();
                        statusAdmob.onAdmobIFailed();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        LogAds.logI(TAG, "onAdImpression");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        LogAds.logI(TAG, "onAdLeftApplication");
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        LogAds.logI(TAG, "onAdLoaded");
                        if (isShowAds) {
                            show();
                        }
                    }
                });
                interstitialAd.loadAd(adRequest);
            } else if (TextUtils.isEmpty(ADMOB_INTERSTITIAL) || TextUtils.isEmpty(ADMOB_ID)) {
                statusAdmob.onAdmobIFailed();
            }
        }
    }

    public boolean loaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public boolean isAdmobI() {
        return interstitialAd != null;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void show() {
        try {
            if (loaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        try {
            if (isAdmobI()) {
                // Goes through the listener's onAdClosed, so the close log and the nulling happen
                // the same way as when a user closes the ad.
                interstitialAd.getAdListener().onAdClosed();
                interstitialAd = null;
            } else {
                interstitialAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            interstitialAd = null;
        }
    }

}
