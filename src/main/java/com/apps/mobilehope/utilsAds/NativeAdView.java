/*
 * Hosts one in-app ad inside a RelativeLayout, choosing from XML attributes between an AdMob
 * unified native ad, inflated into a big or small template and styled with optional colours, and a
 * StartApp Mrec or Cover banner. Inflation reads the attributes, registers a connectivity receiver
 * and starts the chosen ad in one pass, with ad ids and a hide flag read from SharedPreAds. The
 * AdMob path keeps the current ad in nativeAd, destroys it when a newer one arrives or the view
 * detaches, and reloads on reattach. isErrorLoadAds and isAutoStartAds together decide whether the
 * receiver retries a failed load when the network comes back.
 */
package com.apps.mobilehope.utilsAds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.mobilehope.R;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.apps.mobilehope.view.RoundedCornerImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.android.publish.ads.banner.Cover;
import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class NativeAdView extends RelativeLayout {

	/**
	 * Values of the style_native attribute; only these two pick an ad, and any other value leaves
	 * the view empty.
	 */
	private static final int NATIVE_ADMOB = 0;
	private static final int NATIVE_STARTAPP = 1;

	/**
	 * Values of style_native_admob choosing the inflated template; with any other value a loaded
	 * ad is stored but nothing is shown.
	 */
	private static final int ADMOB_NATIVE_BIG = 0;
	private static final int ADMOB_NATIVE_SMALL = 1;

	private static final String TAG = NativeAdView.class.getSimpleName();
	private Context context;
	private AttributeSet attrs;

	/**
	 * Colour attributes default to 0, which the binders treat as unset, so a fully transparent
	 * colour can never be applied.
	 */
	private int colorBody =0;
	private int colorHeadline=0;
	private int colorButtonBgr=0;
	private int colorAdvertiser=0;
	private int colorPriceStore=0;
	private int colorButtonText=0;
	/**
	 * Number of ads to request, capped at 5 in initView; 0 means a single request through loadAd.
	 */
	private int adRequest =0;
	private int styleNative;
	private int styleNativeAdmob;
	private int styleNativeStartApp;
	private Drawable buttonDrawable;
	private boolean isAutoStartAds;
	/**
	 * Set when a load fails while offline or with auto start off; the receiver retries only when
	 * this is set and auto start is on.
	 */
	private boolean isErrorLoadAds;
	/**
	 * When true the whole content of this view is removed once the ad's opened screen closes.
	 */
	private boolean isClickRemoveAds;
	/**
	 * Set on detach once the receiver is unregistered; it drives re-registration on the next
	 * attach and the discarding of ads that arrive late.
	 */
	private boolean isDetached;

	private SharedPreAds preAds;
	private NetWorkBroadCast netWorkBroadCast;
	private UnifiedNativeAdView unavView;
	/**
	 * Ad currently bound to the view; it is destroyed here when replaced or on detach.
	 */
	private UnifiedNativeAd nativeAd;
	private OnNativeAdsEventListener nativeAdsEventListener;

	/**
	 * Built from code with no attributes, initView is not called, so no receiver is registered, no
	 * ad is requested and later attach and detach skip their receiver steps.
	 */
	public NativeAdView(Context context) {
		super(context);
		this.context = context;
	}

	public NativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		initView();
	}

	public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		this.attrs = attrs;
		initView();
	}

	private void initView(){

		preAds = SharedPreAds.getInstance().set(context);
		//  Broadcast Network Android
		netWorkBroadCast = new NetWorkBroadCast();
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver stays registered from construction until onDetachedFromWindow, and
		// onAttachedToWindow registers it again.
		context.registerReceiver(netWorkBroadCast, intentFilter);

		try {

			// Missing attributes fall back to the defaults given, so a bare declaration yields an
			// AdMob big template, one request and auto start off.
			TypedArray a =context.obtainStyledAttributes(attrs, R.styleable.NativeAdView);
			if(a != null){

				colorBody = a.getColor(R.styleable.NativeAdView_color_body, 0);
				adRequest = a.getInteger(R.styleable.NativeAdView_ad_request, 0);
				styleNative = a.getInteger(R.styleable.NativeAdView_style_native, 0);
				colorHeadline = a.getColor(R.styleable.NativeAdView_color_headline, 0);
				colorButtonBgr = a.getColor(R.styleable.NativeAdView_color_button_bgr, 0);
				colorAdvertiser = a.getColor(R.styleable.NativeAdView_color_advertiser, 0);
				colorPriceStore = a.getColor(R.styleable.NativeAdView_color_price_store, 0);
				colorButtonText = a.getColor(R.styleable.NativeAdView_color_button_text, 0);
				buttonDrawable = a.getDrawable(R.styleable.NativeAdView_drawable_button_bgr);
				isAutoStartAds = a.getBoolean(R.styleable.NativeAdView_auto_start_ads, false);
				styleNativeAdmob = a.getInteger(R.styleable.NativeAdView_style_native_admob, 0);
				isClickRemoveAds = a.getBoolean(R.styleable.NativeAdView_click_remove_native, false);
				styleNativeStartApp = a.getInteger(R.styleable.NativeAdView_style_native_startapp, 0);
				a.recycle();
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		// Example: ad_request 8 becomes 5 and loadAds asks for five ads, while 3 stays 3.
		if(adRequest > 5)
			adRequest =5;

		// StartApp style values other than 0 or 1 add nothing.
		if(styleNative == NATIVE_ADMOB){
			initAdmobNative();
		}else if(styleNative == NATIVE_STARTAPP){
			if(styleNativeStartApp == 0){
				initMrecStartapp();
			}else if(styleNativeStartApp == 1){
				initCoverStartapp();
			}
		}

	}

	@SuppressWarnings("deprecation")
	private void initMrecStartapp(){

		// Nothing is added unless a StartApp id is stored and the hide flag is off; the banner is
		// placed bottom-centred.
		String startAppAdId = preAds.getStringAds("START_APP_ID", null);
		boolean isHideAds= SharedPreAds.getInstance().set(context).getBooleanAds("SDF_IS_HIDE_ADS", false);
		if(!TextUtils.isEmpty(startAppAdId) && !isHideAds){

			StartAppSDK.init(context, startAppAdId, false);
			Mrec startAppMrec = new Mrec(context);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addView(startAppMrec, rlp);
		}

	}

	@SuppressWarnings("deprecation")
	private void initCoverStartapp(){

		boolean isHideAds= SharedPreAds.getInstance().set(context).getBooleanAds("SDF_IS_HIDE_ADS", false);
		String startAppAdId = preAds.getStringAds("START_APP_ID", null);
		// Same gate and placement as the Mrec, with a Cover banner instead.
		if(!TextUtils.isEmpty(startAppAdId) && !isHideAds){
			StartAppSDK.init(context, startAppAdId, false);
			Cover startAppCover = new Cover(context);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addView(startAppCover, rlp);
		}
	}

	/**
	 * Also called again on reattach and by the receiver after a failed load; each call builds a
	 * new AdLoader, and the ad already shown stays until a new one arrives.
	 */
	public void initAdmobNative(){

		boolean isHideAds= SharedPreAds.getInstance().set(context).getBooleanAds("SDF_IS_HIDE_ADS", false);
		boolean isTestAds = preAds.getBooleanAds("SDF_IS_TEST_ADS", false);
		String idAdmob;
		// The test flag swaps both the ad unit id and the app id for the fixed strings below;
		// otherwise both come from SharedPreAds, and either one being empty stops the load.
		if(isTestAds){
			idAdmob= "ca-app-pub-3940256099942544/2247696110";
		}else{
			idAdmob= preAds.getStringAds("ADMOB_NATIVE_AD", null);
		}

		String admobAdId;
		if(isTestAds){
			admobAdId= "ca-app-pub-3940256099942544~3347511713";
		}else{
			admobAdId= preAds.getStringAds("ADMOB_ID", null);
		}

		if(!TextUtils.isEmpty(idAdmob) && !TextUtils.isEmpty(admobAdId) && !isHideAds){

			MobileAds.initialize(context, admobAdId);

			VideoOptions videoOptions = new VideoOptions.Builder()
					.setStartMuted(false)
					.build();
			NativeAdOptions adOptions = new NativeAdOptions.Builder()
					.setVideoOptions(videoOptions)
					.setRequestCustomMuteThisAd(true).build();

			AdLoader.Builder admobNative = new AdLoader.Builder(context, idAdmob);
			AdLoader adLoader =admobNative.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
				@Override
				public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
					// An ad that arrives after the view left its window is released at once; the
					// next attach loads another.
					if (isDetached) {
						nativeAd.destroy();
						return;
					}

					// With several requests each arriving ad replaces the previous one: the old ad
					// is destroyed and the views cleared, so the last ad to arrive stays.
					if (NativeAdView.this.nativeAd != null)
						NativeAdView.this.nativeAd.destroy();

					NativeAdView.this.nativeAd = nativeAd;
					FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					View adView = null;
					if(styleNativeAdmob == ADMOB_NATIVE_BIG){

						adView =  LayoutInflater.from(context).inflate(R.layout.view_native_admob_i, null);
						unavView = adView.findViewById(R.id.unav_view);
						initViewAdmobBig(nativeAd, unavView);

					}else if(styleNativeAdmob == ADMOB_NATIVE_SMALL){

						adView =  LayoutInflater.from(context).inflate(R.layout.view_native_admob_ii, null);
						unavView = adView.findViewById(R.id.unav_view);
						initViewAdmobSmall(nativeAd, unavView);
					}
					// adView stays null for an unknown template value, so the earlier content is
					// left in place.
					if( adView != null){
						removeAllViews();
						addView(adView, frameParam);
					}

					// Clearing the flag keeps the receiver from loading again after a success.
					isErrorLoadAds = false;
				}
			}).withAdListener(new AdListener() {

				@Override
				public void onAdClicked() {
					super.onAdClicked();
					LogAds.logE(TAG, "onAdClicked");
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// This fires when the user returns from a clicked ad; with click_remove_native
					// the ad is removed and nothing reloads it here.
					if(isClickRemoveAds)
						removeAllViews();

					LogAds.logE(TAG, "onAdClosed");
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					LogAds.logE(TAG, "onAdOpened");
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					LogAds.logE(TAG, "onAdLoaded");
				}

				@Override
				public void onAdImpression() {
					super.onAdImpression();
					LogAds.logE(TAG, "onAdImpression");
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
					LogAds.logE(TAG, "onAdLeftApplication");
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.e(TAG, "Failed to load native ad: " + errorCode);

					// The listener is optional and hears every failed AdMob load, before the retry
					// decision below.
					if(nativeAdsEventListener != null)
						nativeAdsEventListener.onNativeAdFailedToLoad();

					// Online with auto start on, the ad is removed and no retry is flagged;
					// offline or with auto start off, the flag is set, but the receiver acts on it
					// only when auto start is on.
					if(Utils.networkconection(context) && isAutoStartAds){
						removeAllViews();
					}else{
						isErrorLoadAds =true;
					}


				}
			}).withNativeAdOptions(adOptions).build();

			// adRequest 0 makes a single loadAd call; 1 to 5 go through loadAds with that count.
			if (adRequest == 0) {
				adLoader.loadAd(new AdRequest.Builder().build());
			} else {
				adLoader.loadAds(new AdRequest.Builder().build(), adRequest);
			}

		}

	}

	/**
	 * Binds the compact template: headline, icon or media, call to action, stars and advertiser;
	 * all asset views are registered before setNativeAd is called.
	 */
	private void initViewAdmobSmall(UnifiedNativeAd nativeAd, UnifiedNativeAdView unavView){

		// Locate the view that will hold the media asset (image, video or GIF)
		MediaView mediaView = unavView.findViewById(R.id.ad_media);

		// Set other ad assets.
		RatingBar ad_stars = unavView.findViewById(R.id.ad_stars);
		TextView ad_headline = unavView.findViewById(R.id.ad_headline);
		TextView ad_advertiser = unavView.findViewById(R.id.ad_advertiser);
		ImageView ad_icon = unavView.findViewById(R.id.ad_icon);
		TextView ad_attribution = unavView.findViewById(R.id.ad_attribution);
		TextView ad_call_to_action = unavView.findViewById(R.id.ad_call_to_action);


		unavView.setIconView(ad_icon);
		unavView.setMediaView(mediaView);
		unavView.setStarRatingView(ad_stars);
		unavView.setHeadlineView(ad_headline);
		unavView.setAdvertiserView(ad_advertiser);

		ad_headline.setText(nativeAd.getHeadline());
		unavView.setCallToActionView(ad_call_to_action);

		// Icon and media are exclusive here: a missing icon shows the media view instead, and an
		// icon hides the media.
		if (nativeAd.getIcon() == null) {
			ad_icon.setVisibility(View.GONE);
			mediaView.setVisibility(VISIBLE);
		} else {
			ad_icon.setImageDrawable(nativeAd.getIcon().getDrawable());
			ad_icon.setVisibility(VISIBLE);
			mediaView.setVisibility(GONE);
		}

		if (nativeAd.getCallToAction() == null) {
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			ad_call_to_action.setVisibility(View.INVISIBLE);
		} else {
			ad_call_to_action.setVisibility(View.VISIBLE);
			ad_call_to_action.setText(nativeAd.getCallToAction());
		}


		if (nativeAd.getStarRating() == null) {
			ad_stars.setVisibility(View.GONE);
		} else {
			ad_stars.setRating(nativeAd.getStarRating().floatValue());
			ad_stars.setVisibility(View.VISIBLE);
		}


		if (nativeAd.getAdvertiser() == null) {
			ad_advertiser.setVisibility(View.GONE);
		} else {
			ad_advertiser.setText(nativeAd.getAdvertiser());
			ad_advertiser.setVisibility(View.VISIBLE);
		}


		try{

			// Overrides run after the asset text is set, and colour 0 is skipped; a set button
			// colour replaces the drawable background applied just before it.
			if(buttonDrawable != null)
				ad_call_to_action.setBackground(buttonDrawable);

			if(colorHeadline != 0)
				ad_headline.setTextColor(colorHeadline);

			if(colorAdvertiser != 0)
				ad_advertiser.setTextColor(colorAdvertiser);

			if(colorButtonText != 0)
				ad_call_to_action.setTextColor(colorButtonText);

			if(colorButtonBgr != 0)
				ad_call_to_action.setBackgroundColor(colorButtonBgr);

		}catch (Exception e){

			e.printStackTrace();
		}

		unavView.setNativeAd(nativeAd);
		// Get the video controller for the ad. One will always be provided, even if the ad doesn't
		// have a video asset.
		VideoController vc = nativeAd.getVideoController();

		if (vc.hasVideoContent()) {

			// Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
			// VideoController will call methods on this object when events occur in the video
			// lifecycle.
			vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
				@Override
				public void onVideoEnd() {
					super.onVideoEnd();
				}
			});

		} else {
			Log.i(TAG, "Video status: Ad does not contain a video asset.");
		}

	}

	/**
	 * Binds the large template, which adds body, price and store; unlike the small one it keeps
	 * the media view visible alongside the icon.
	 */
	private void initViewAdmobBig(UnifiedNativeAd nativeAd, UnifiedNativeAdView unavView){

		//View xml
		TextView bodyView = unavView.findViewById(R.id.ad_body);
		TextView ad_price = unavView.findViewById(R.id.ad_price);
		TextView ad_store = unavView.findViewById(R.id.ad_store);
		MediaView mediaView = unavView.findViewById(R.id.ad_media);
		RatingBar ad_stars = unavView.findViewById(R.id.ad_stars);
		TextView ad_headline = unavView.findViewById(R.id.ad_headline);
		TextView ad_advertiser = unavView.findViewById(R.id.ad_advertiser);
		TextView ad_attribution = unavView.findViewById(R.id.ad_attribution);
		RoundedCornerImageView ad_icon = unavView.findViewById(R.id.ad_icon);
		TextView ad_call_to_action = unavView.findViewById(R.id.ad_call_to_action);

		unavView.setBodyView(bodyView);
		unavView.setIconView(ad_icon);
		unavView.setMediaView(mediaView);
		unavView.setPriceView(ad_price);
		unavView.setStoreView(ad_store);
		unavView.setStarRatingView(ad_stars);
		unavView.setHeadlineView(ad_headline);
		unavView.setAdvertiserView(ad_advertiser);

		((TextView) unavView.getHeadlineView()).setText(nativeAd.getHeadline());
		unavView.setCallToActionView(ad_call_to_action);

		if (nativeAd.getBody() == null) {
			bodyView.setVisibility(View.GONE);

		} else {
			bodyView.setVisibility(View.VISIBLE);
			bodyView.setText(nativeAd.getBody());
		}

		if (nativeAd.getCallToAction() == null) {
			ad_call_to_action.setVisibility(View.INVISIBLE);
		} else {
			ad_call_to_action.setVisibility(View.VISIBLE);
			ad_call_to_action.setText(nativeAd.getCallToAction());
		}


		if (nativeAd.getIcon() == null) {
			ad_icon.setVisibility(View.GONE);
		}
		else {
			ad_icon.setImageDrawable(nativeAd.getIcon().getDrawable());
			ad_icon.setVisibility(View.VISIBLE);
		}


		if (nativeAd.getPrice() == null) {
			ad_price.setVisibility(View.GONE);
		} else {
			ad_price.setVisibility(View.VISIBLE);
			ad_price.setText(nativeAd.getPrice());
		}


		if (nativeAd.getStore() == null) {
			ad_store.setVisibility(View.GONE);
		} else {
			ad_store.setVisibility(View.VISIBLE);
			ad_store.setText(nativeAd.getStore());
		}

		if (nativeAd.getStarRating() == null) {
			ad_stars.setVisibility(View.GONE);
		} else {
			ad_stars.setRating(nativeAd.getStarRating().floatValue());
			ad_stars.setVisibility(View.VISIBLE);
		}

		if (nativeAd.getAdvertiser() == null) {
			ad_advertiser.setVisibility(View.GONE);
		} else {
			ad_advertiser.setText(nativeAd.getAdvertiser());
			ad_advertiser.setVisibility(View.VISIBLE);
		}

		try{

			if(buttonDrawable != null)
				ad_call_to_action.setBackground(buttonDrawable);

			if(colorBody != 0)
				bodyView.setTextColor(colorBody);

			if(colorHeadline != 0)
				ad_headline.setTextColor(colorHeadline);

			if(colorAdvertiser != 0)
				ad_advertiser.setTextColor(colorAdvertiser);

			// One colour styles both price and store.
			if(colorPriceStore != 0){
				ad_price.setTextColor(colorPriceStore);
				ad_store.setTextColor(colorPriceStore);
			}

			if(colorButtonText != 0)
				ad_call_to_action.setTextColor(colorButtonText);

			if(colorButtonBgr != 0)
				ad_call_to_action.setBackgroundColor(colorButtonBgr);

		}catch (Exception e){

			e.printStackTrace();
		}
		unavView.setNativeAd(nativeAd);

		// Get the video controller for the ad. One will always be provided, even if the ad doesn't
		// have a video asset.
		VideoController vc = nativeAd.getVideoController();
		if (vc.hasVideoContent()) {

			// Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
			// VideoController will call methods on this object when events occur in the video
			// lifecycle.
			vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
				@Override
				public void onVideoEnd() {
					super.onVideoEnd();
				}
			});

		} else {
			Log.i(TAG, "Video status: Ad does not contain a video asset.");
		}
	}

	/**
	 * A view attached again after a detach (scrolled back into a list, a reused fragment view)
	 * registers its receiver again and loads a new AdMob ad in place of the destroyed one.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// isDetached is true only after a detach that unregistered the receiver, so the first
		// attach after construction does nothing, since initView already requested the ad;
		// StartApp styles are not reloaded.
		if (isDetached && netWorkBroadCast != null) {
			isDetached = false;
			context.registerReceiver(netWorkBroadCast, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			if (styleNative == NATIVE_ADMOB)
				initAdmobNative();
		}
	}

	@Override
	protected void onDetachedFromWindow() {

		// Each cleanup step has its own try, so a failure destroying the ad still lets the
		// receiver be unregistered. The destroyed ad is taken off the view and dropped.
		try {
			// Only the AdMob path sets nativeAd, so StartApp banners stay in place across a
			// detach.
			if(nativeAd != null) {
				nativeAd.destroy();
				nativeAd = null;
				removeAllViews();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try{

			if (netWorkBroadCast != null && context != null) {
				context.unregisterReceiver(netWorkBroadCast);
				// Set only when unregistering succeeded, so after a failed unregister the next
				// attach neither registers again nor reloads.
				isDetached = true;
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		super.onDetachedFromWindow();
	}

	/**
	 * Optional; only load failures of the AdMob path are reported.
	 */
	public void setNativeAdsEventListener(OnNativeAdsEventListener nativeAdsEventListener) {
		this.nativeAdsEventListener = nativeAdsEventListener;
	}

	public interface OnNativeAdsEventListener{
		void onNativeAdFailedToLoad();
	}

	/**
	 * Runs on each connectivity broadcast while registered and reloads AdMob only when online,
	 * auto start is on and the last load failed; the failure flag is set only by the AdMob
	 * listener.
	 */
	class NetWorkBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(Utils.networkconection(context) && isAutoStartAds){
				if(isErrorLoadAds)
					initAdmobNative();
			}
		}
	}


}
