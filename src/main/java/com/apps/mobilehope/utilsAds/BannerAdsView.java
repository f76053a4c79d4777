/*
 * Shows one ad banner inside this layout, choosing the ad network from XML attributes and stored
 * ad IDs. initView reads the attributes once at inflation and starts one of four init methods.
 * Each init method builds its ad view, adds it as a child and loads it. Failures and missing IDs
 * come back to this same view through its listener methods, which start the next network, so in
 * default mode the chain runs Facebook, then AdMob, then the publisher view. The ad view fields
 * are the shared state: each destroy method tears down and nulls its own field, and detaching from
 * the window runs all four.
 */
package com.apps.mobilehope.utilsAds;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.apps.mobilehope.R;
import com.apps.mobilehope.event.OnEventBannerListener;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class BannerAdsView extends LinearLayout implements OnEventBannerListener {

  private static final String TAG = BannerAdsView.class.getSimpleName();
  /**
   * Style codes matched against the stylesBanner attribute and passed as the next network to the
   * listener methods; bannerError uses the same codes, and a value outside 1 to 4 matches no case,
   * so nothing further loads.
   */
  private static final int defaultBanner = 0; // 0:default banner, 1:facebook, 2:admob, 3:PublisherAdView, 4:StartApp
  private static final int facebook = 1;
  private static final int adMob = 2;
  private static final int adView = 3;
  private static final int startApp = 4;

  /**
   * Style read from XML: defaultBanner turns on the built-in fallback chain, and any other value
   * pins a single network.
   */
  private int styleBanner;
  /**
   * Network to try when a pinned style fails to load; 0 means stop after the failure and keep the
   * failed view.
   */
  private int bannerError;
  /**
   * When true, a clicked or closed banner is removed for good instead of being rebuilt with a new
   * ad.
   */
  private boolean isRemoveClick;
  private AttributeSet attrs;
  private com.facebook.ads.AdView adViewFaceB;
  private AdView adViewAdmob;
  private PublisherAdView publisherAdView;
  private Context context;
  private Banner startAppBanner;
  private SharedPreAds preAds;

  /**
   * Builds no ad: initView runs only from the constructors that receive XML attributes, so a
   * banner created this way stays empty.
   */
  public BannerAdsView(Context context) {
    super(context);
    this.context = context;
  }

  public BannerAdsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.attrs = attrs;
    initView();
  }

  public BannerAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    this.attrs = attrs;
    initView();
  }

  private void initView() {
    preAds = SharedPreAds.getInstance().set(context);
    // The array is recycled at the end whether or not an ad was started, including when the
    // hide-ads flag skips all loading.
    TypedArray mArray = context.obtainStyledAttributes(attrs, R.styleable.BannerAdsView);
    if (mArray != null) {
      styleBanner = mArray.getInt(R.styleable.BannerAdsView_stylesBanner, defaultBanner);
      isRemoveClick = mArray.getBoolean(R.styleable.BannerAdsView_removeClick, false);
      bannerError = mArray.getInteger(R.styleable.BannerAdsView_bannerError, 0);
            // With the stored hide-ads flag set, no ad view is created, though the attribute
            // values above are still kept in the fields.
            if (!SharedPreAds.getInstance().set(context).getBooleanAds("SDF_IS_HIDE_ADS", false)) {
        if (styleBanner != defaultBanner) {
          switch (styleBanner) {
            case facebook:
              initViewFacebook(this);
              break;
            case adMob:
              initViewAdMob(this);
              break;
            case adView:
              initPublisherAdView(this);
              break;
            case startApp:
              initStartAppAdView(this);
              break;
          }
        } else {
          // Default mode starts with Facebook only when Utils.isFaceBookApps reports true;
          // otherwise it starts with AdMob, and Facebook is never tried.
          if (Utils.isFaceBookApps(context)) {
            initViewFacebook(this);
          } else {
            initViewAdMob(this);
          }
        }
      }
      mArray.recycle();
    }
  }

  /**
   * Every caller passes this view as bannerListener, so each hand-off loops back into
   * onErrorLoadBannerListener or onNotIdAdsBannerListener of this class.
   */
  private void initViewFacebook(OnEventBannerListener bannerListener) {
    try {
      String idFbB = preAds.getStringAds("FACEBOOK_BANNER", null);
      if (!TextUtils.isEmpty(idFbB)) {
        LogAds.logE(TAG, "idFbB: " + idFbB);
        adViewFaceB = new com.facebook.ads.AdView(context, idFbB, AdSize.BANNER_HEIGHT_50);
        LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The view is added before loadAd so the ad fills it once loaded; a failure that hands off
        // to another network removes it again.
        addView(adViewFaceB, layoutParams);
        adViewFaceB.setAdListener(new AdListener() {
          @Override
          public void onError(Ad ad, AdError adError) {
            // Example: in default mode a failed Facebook load destroys this view and passes adMob
            // (2), so onErrorLoadBannerListener starts initViewAdMob. A pinned style with
            // bannerError 0 leaves the failed view in place.
            if (styleBanner == defaultBanner) {
              destroyBannerFaceBook();
              bannerListener.onErrorLoadBannerListener(adMob);
            } else {
              if (bannerError != 0) {
                destroyBannerFaceBook();
                bannerListener.onErrorLoadBannerListener(bannerError);
              }
            }
          }

          @Override
          public void onAdLoaded(Ad ad) {
          }

          @Override
          public void onAdClicked(Ad ad) {
            // A click either drops the banner for good or swaps in a fresh Facebook banner that
            // requests a new ad.
            if (isRemoveClick) {
              adViewFaceB.setVisibility(View.GONE);
              destroyBannerFaceBook();
            } else {
              destroyBannerFaceBook();
              initViewFacebook(BannerAdsView.this);
            }
          }

          @Override
          public void onLoggingImpression(Ad ad) {
          }
        });
        adViewFaceB.loadAd();
      } else if (styleBanner == defaultBanner) {
        bannerListener.onNotIdAdsBannerListener(adMob);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void destroyBannerFaceBook() {
    if (adViewFaceB != null) {
      try {
        adViewFaceB.destroy();
        removeView(adViewFaceB);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Nulled even if destroy or removal throws, so a later call finds no banner and does
      // nothing.
      adViewFaceB = null;
    }
  }

  private void initViewAdMob(OnEventBannerListener bannerListener) {
    try {
      boolean isTest = preAds.getBooleanAds("SDF_IS_TEST_ADS", false);
      // With the stored test flag set, fixed literal app and unit IDs replace the stored ones, so
      // the ID check below passes.
      String appIdBanner = isTest ? "ca-app-pub-3940256099942544~3347511713" : preAds.getStringAds("ADMOB_ID", null);
      String idAdmobB = isTest ? "ca-app-pub-3940256099942544/6300978111" : preAds.getStringAds("ADMOB_BANNER", null);
      // Both IDs must be present; if either is missing in default mode, the chain skips to the
      // publisher view.
      if (!TextUtils.isEmpty(appIdBanner) && !TextUtils.isEmpty(idAdmobB)) {
        LogAds.logE(TAG, "idAdmobB: " + idAdmobB);
        MobileAds.initialize(context, appIdBanner);
        adViewAdmob = new AdView(context);
        adViewAdmob.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adViewAdmob.setAdUnitId(idAdmobB);
        adViewAdmob.setAdListener(new com.google.android.gms.ads.AdListener() {
          @Override
          public void onAdClosed() {
            super.onAdClosed();
            if (isRemoveClick) {
              destroyBannerAdmob();
            } else {
              destroyBannerAdmob();
              initViewAdMob(bannerListener);
            }
          }

          @Override
          public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            if (styleBanner == defaultBanner) {
              destroyBannerAdmob();
              // In default mode an AdMob failure moves on to the publisher view (3), the last link
              // of the chain.
              bannerListener.onErrorLoadBannerListener(adView);
            } else {
              if (bannerError != 0) {
                destroyBannerAdmob();
                bannerListener.onErrorLoadBannerListener(bannerError);
              }
            }
          }

          @Override
          public void onAdOpened() {
            super.onAdOpened();
          }

          @Override
          public void onAdLoaded() {
            super.onAdLoaded();
            adViewAdmob.setVisibility(View.VISIBLE);
          }
        });
        LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(adViewAdmob, layoutParams);
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewAdmob.loadAd(adRequest);
      } else if (styleBanner == defaultBanner) {
        bannerListener.onNotIdAdsBannerListener(adView);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void destroyBannerAdmob() {
    if (adViewAdmob != null) {
      try {
        adViewAdmob.destroy();
        removeView(adViewAdmob);
      } catch (Exception e) {
        e.printStackTrace();
      }
      adViewAdmob = null;
      invalidate();
    }
  }

  /**
   * Last link of the default chain: a missing ID reports nothing, and a load failure hands off
   * only when bannerError is non-zero, whatever the style.
   */
  private void initPublisherAdView(OnEventBannerListener bannerListener) {
    try {
      String idPublisherB = preAds.getStringAds("AD_BANNER", null);
      LogAds.logE(TAG, "idPublisherAd: " + idPublisherB);
      if (!TextUtils.isEmpty(idPublisherB)) {
        publisherAdView = new PublisherAdView(context);
        publisherAdView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER);
        publisherAdView.setAdUnitId(idPublisherB);
        publisherAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
          @Override
          public void onAdLoaded() {
            super.onAdLoaded();
            LogAds.logE(TAG, "idPublisherAd: onAdLoaded");
          }

          @Override
          public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            LogAds.logE(TAG, "idPublisherAd: onAdFailedToLoad " + i);
            if (bannerError != 0) {
              destroyPublisherAd();
              bannerListener.onErrorLoadBannerListener(bannerError);
            }
          }

          @Override
          public void onAdOpened() {
            super.onAdOpened();
            LogAds.logE(TAG, "idPublisherAd: onAdOpened");
          }

          @Override
          public void onAdLeftApplication() {
            super.onAdLeftApplication();
            LogAds.logE(TAG, "idPublisherAd: onAdLeftApplication");
          }

          @Override
          public void onAdClosed() {
            // Once the ad's overlay closes, the banner is either removed or rebuilt with a new
            // request, as with the other networks.
            super.onAdClosed();
            LogAds.logE(TAG, "idPublisherAd: onAdClosed");
            if (isRemoveClick) {
              publisherAdView.setVisibility(View.GONE);
              destroyPublisherAd();
            } else {
              destroyPublisherAd();
              initPublisherAdView(bannerListener);
            }
          }
        });
        LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(publisherAdView, layoutParams);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        publisherAdView.loadAd(adRequest);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void destroyPublisherAd() {
    if (publisherAdView != null) {
      try {
        publisherAdView.destroy();
        removeView(publisherAdView);
      } catch (Exception e) {
        e.printStackTrace();
      }
      publisherAdView = null;
      invalidate();
    }
  }

  private void initStartAppAdView(OnEventBannerListener bannerListener) {
    try {
      String idStar = preAds.getStringAds("START_APP_ID", null);
      if (!TextUtils.isEmpty(idStar)) {
        // StartApp is initialised with the stored ID on each call. The listener callbacks do
        // nothing, so a failure here never reaches the fallback chain.
        StartAppSDK.init(context, idStar, false);
        startAppBanner = new Banner(context, new BannerListener() {
          @Override
          public void onReceiveAd(View view) {

          }

          @Override
          public void onFailedToReceiveAd(View view) {
          }

          @Override
          public void onClick(View view) {

          }
        });
        startAppBanner.loadAd();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(startAppBanner, layoutParams);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The StartApp banner gets no destroy call here; it is only removed from the layout and dropped.
   */
  public void destroyStartApp() {
    try {
      if (startAppBanner != null) {
        try {
          removeView(startAppBanner);
        } catch (Exception e) {
          e.printStackTrace();
        }
        startAppBanner = null;
        invalidate();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onErrorLoadBannerListener(int nextAdsType) {
    switch (nextAdsType) {
      case facebook:
        initViewFacebook(this);
        break;
      case adMob:
        initViewAdMob(this);
        break;
      case adView:
        initPublisherAdView(this);
        break;
      case startApp:
        initStartAppAdView(this);
        break;
    }
  }

  @Override
  public void onNotIdAdsBannerListener(int nextAdsType) {
    switch (nextAdsType) {
      case facebook:
        initViewFacebook(this);
        break;
      case adMob:
        initViewAdMob(this);
        break;
      case adView:
        initPublisherAdView(this);
        break;
      case startApp:
        initStartAppAdView(this);
        break;
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    destroyBannerFaceBook();
    destroyBannerAdmob();
    destroyPublisherAd();
    destroyStartApp();
    super.onDetachedFromWindow();
  }

}
