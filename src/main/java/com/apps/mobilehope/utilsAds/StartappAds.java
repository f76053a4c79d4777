/*
 * Loads one StartApp ad in automatic mode through a shared instance that is configured with init()
 * and setAdsShow() and then started with initialize(). The app id comes from SharedPreAds under
 * "START_APP_ID"; with no id nothing is loaded. When the ad arrives it is shown at once if
 * isShowAds is set, and otherwise it waits for show(). Two fields carry the state: startAppAd
 * marks that an ad object exists, and isAdLoaded marks that its content has arrived. Both are
 * reset on load failure, when the ad is hidden or not displayed, and when onDestroy() runs.
 */
package com.apps.mobilehope.utilsAds;

import android.content.Context;
import android.text.TextUtils;

import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.SharedPreAds;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * StartappAdds
 *
 * Potrebne na inicializacie
 * -> .init(_),
 * .setAdsShow(_),
 * .initialize().
 *
 * ShowAds je default FALSE.
 */
public class StartappAds {
    private final static String TAG = StartappAds.class.getSimpleName();

    private static StartappAds startappAds;
    /**
     * Set to true only by onReceiveAd. show() and onDestroy() clear it, so loaded() turns false as
     * soon as showing begins.
     */
    private boolean isAdLoaded;
    private StartAppAd startAppAd;
    private Context context;
    // zobrazit reklamu hned po nacitani
    private boolean isShowAds = false;


    public static synchronized StartappAds getinstance() {
        if (startappAds == null) {
            startappAds = new StartappAds();
        }
        return startappAds;
    }


    /**
     * Musi byt volane na prvom mieste. Potom .setAdsShow(_), a na posledy treba .initialize().
     */
    public StartappAds init(Context mContext) {
        this.context = mContext;
        return startappAds;
    }


    public StartappAds setAdsShow(boolean showAds) {
        this.isShowAds = showAds;
        return startappAds;
    }

    /**
     * Na posledy treba .initialize().
     */
    public void initialize() {
        String startAppId = SharedPreAds.getInstance().set(context).getStringAds("START_APP_ID", null);
        // Skips SDK setup and loading when an ad object already exists, so calling initialize()
        // twice does not start a second load.
        if (!TextUtils.isEmpty(startAppId) && !isStartappAds()) {
            LogAds.logE(TAG, "startAppId: " + startAppId);
            StartAppSDK.init(context, startAppId, false);
            startAppAd = new StartAppAd(context);
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    LogAds.logE(TAG, "onReceiveAd");
                    isAdLoaded = true;
                    if (isShowAds && loaded()) {
                        show();
                    }
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    LogAds.logE(TAG, "onFailedToReceiveAd");
                    startAppAd = null;
                    isAdLoaded = false;
                }
            });
        }
    }

    /**
     * Spustenie reklamy
     */
    public void show() {
        if (isStartappAds()) {
            // show() checks only that an ad object exists, not that it has loaded. Clearing the
            // flag first keeps loaded() from reporting an ad that is already being shown as ready.
            isAdLoaded = false;
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    LogAds.logE(TAG, "adHidden");
                    onDestroy();
                }

                @Override
                public void adDisplayed(Ad ad) {
                    LogAds.logE(TAG, "adDisplayed");
                }

                @Override
                public void adClicked(Ad ad) {
                    LogAds.logE(TAG, "adClicked");
                    // A click only drops the reference, so isStartappAds() turns false and the
                    // next initialize() can load again.
                    startAppAd = null;
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    LogAds.logE(TAG, "adNotDisplayed");
                    onDestroy();
                }
            });
        }
    }

    public boolean isStartappAds() {
        return startAppAd != null;
    }


    public boolean loaded() {
        return startAppAd != null && isAdLoaded;
    }

    public void onDestroy() {
        try {
            // The flag is cleared first and the reference is set to null after the try, so both
            // reset even if close() throws.
            isAdLoaded = false;
            if (startAppAd != null) {
                startAppAd.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startAppAd = null;
    }

}
