/*
 * Lazily creates and loads one publisher interstitial from Google Mobile Ads, shared through a
 * process-wide singleton, and shows it on demand or as soon as it loads. Callers chain
 * getInstance, init with a Context and optionally setAdsShow before initialize, which reads the ad
 * unit id through that Context. The interstitial field doubles as state: non-null means loading or
 * loaded, and closing, failing or onDestroy null it so the next initialize builds a fresh ad.
 */
package com.apps.mobilehope.utilsAds;

import android.content.Context;
import android.text.TextUtils;

import com.apps.mobilehope.event.OnStatusAdsListener;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class PublisherI {

    private static PublisherI publisherI;
    private static final String TAG = PublisherI.class.getSimpleName();
    private Context context;
    /**
     * When true the ad is shown from onAdLoaded with no further call.
     */
    private boolean isShowAds =false;
    private PublisherInterstitialAd publisherInterstitialAd;

    public static synchronized  PublisherI getInstance(){

        if(publisherI == null)
            publisherI = new PublisherI();

        return publisherI;
    }

    /**
     * Returns the singleton so calls can chain; the context must be set before initialize runs.
     */
    public  PublisherI init(Context context){
        this.context = context;
        return  publisherI;
    }

    public  PublisherI setAdsShow(boolean isShowAds){
        this.isShowAds =isShowAds;
        return  publisherI;
    }

    /**
     * Does nothing offline or while an interstitial already exists; reports failure at once when
     * no ad unit id is stored.
     */
    public void initialize(final OnStatusAdsListener statusAdmob){

        String stringAds = SharedPreAds.getInstance().set(context).getStringAds("AD_INTERSTITIAL", null);
        if(Utils.networkconection(context)){

            if(publisherInterstitialAd == null && !TextUtils.isEmpty(stringAds)){

                LogAds.logE(TAG, "adInterstitial: "+stringAds);
                publisherInterstitialAd = new PublisherInterstitialAd(context);
                publisherInterstitialAd.setAdUnitId(stringAds);
                publisherInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        LogAds.logI(TAG, "onAdLoaded");
                        if (isShowAds) {
                            show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        LogAds.logE(TAG, "onAdFailedToLoad: " + i);
                        // onDestroy calls this listener's onAdClosed, which nulls the field, so a
                        // later initialize can try again.
                        onDestroy();
                        statusAdmob.onPublisherIFailed();
                    }

                    @Override
                    public void onAdOpened() {
                        LogAds.logI(TAG, "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        LogAds.logI(TAG, "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        LogAds.logI(TAG, "onAdClosed");
                        // Dropping the shown ad lets a later initialize load a new one.
                        publisherInterstitialAd = null;
                    }
                });

                PublisherAdRequest interstitialAdRequest = new PublisherAdRequest.Builder()
                        .build();
                publisherInterstitialAd.loadAd(interstitialAdRequest);

            }else if(TextUtils.isEmpty(stringAds)){
                statusAdmob.onPublisherIFailed();
            }

        }

    }

    public boolean loaded() {

        return publisherInterstitialAd != null && publisherInterstitialAd.isLoaded();

    }

    /**
     * True from the start of loading until close, failure or onDestroy, even before the ad is
     * ready.
     */
    public boolean isPublisherI(){
        return publisherInterstitialAd != null;
    }


    /**
     * Shows only a fully loaded ad, and otherwise does nothing; exceptions from showing are caught
     * and printed.
     */
    public void show() {

        try {

            if (loaded())
                publisherInterstitialAd.show();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void onDestroy(){

        try {

            if(isPublisherI()) {
                // Calling the listener directly logs the close and nulls the field; the assignment
                // after the try nulls it even when that call throws.
                publisherInterstitialAd.getAdListener().onAdClosed();
                publisherInterstitialAd = null;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        publisherInterstitialAd = null;

    }

}
