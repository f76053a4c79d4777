package com.apps.mobilehope;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.apps.mobilehope.database.DatabaseClient;
import com.apps.mobilehope.dialog.NotificationDialog;
import com.apps.mobilehope.manager.BillingUtils;
import com.apps.mobilehope.manager.CommonVL;
import com.apps.mobilehope.manager.FcmFirebaseUtils;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.apps.mobilehope.object.NotificationObject;
import com.apps.mobilehope.service.MobileControlService;
import com.apps.mobilehope.utilsAds.AdsUtils;
import com.apps.mobilehope.utilsAdsApps.MethorAdsApps;
import com.apps.mobilehope.view.PopupWindowView;
import com.apps.mobilehope.view.RatePopup;
import com.google.gson.Gson;

/**
 * Shared entry point for the ad features. Configure it through instance() and the setters, then
 * call RunAds(activity) once from the launching activity.
 */
public class RunAds  {

	public static final String TAG = RunAds.class.getSimpleName();

	// -------- getInstance ----------------------------
	public static synchronized RunAds instance() {
		// Synchronized lazy creation, so every caller gets the one static instance.
		if (runAds == null) {
			runAds = new RunAds();
		}
		return runAds;
	}

	private static RunAds runAds;
	private String nameActivity;
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

	// -------- SetTextAssets ----------------------------
	private String txtAssets = null;
	/**
	 * Returns the static instance, not this, so chaining works only after instance() has created
	 * it. It must be set before RunAds(activity), which reads txtAssets right away.
	 */
	public RunAds setTextAssets(String textAssets) {
		txtAssets = textAssets;
		return runAds;
	}

	// -------- OnSetIconBubble ----------------------------
	private int iconBubble = 0;
	/**
	 * Read only when the bubble is shown, so it must be set before that point.
	 */
	public RunAds setBubbleIcon(int iconBubble) {
		this.iconBubble = iconBubble;
		return runAds;
	}

	// --------  isHideAds ----------------------------
	public RunAds isHideAds(Context context, boolean isAds) {
		SharedPreAds.getInstance().set(context).setBooleanAds("SDF_IS_HIDE_ADS", isAds);
		return runAds;
	}

	// --------  setTestAds ----------------------------
	public RunAds setTestAds(Context context, boolean isTest) {
		SharedPreAds.getInstance().set(context).setBooleanAds("SDF_IS_TEST_ADS", isTest);
		return runAds;
	}

	// -------- runAds ----------------------------
	public void RunAds(Activity activity) {
		// Order matters: the asset ads are loaded, the service started and the ads shown before
		// the cached notification and bubble are handled.
		FcmFirebaseUtils.getInstance().getTokeDevice();
		// Subscribe to the topic named after the app's package
		FcmFirebaseUtils.getInstance().subscribeToTopic(activity.getPackageName());
		// -------- OnAds Assets ----------------------------
		MethorAdsApps.getInstance().initialize(activity).loadIsAdsAssets(txtAssets);

		Intent intent = new Intent(activity, MobileControlService.class);
		intent.putExtra("INT_QA", CommonVL.KEY_NOTI_APP);
		Utils.startService(activity, intent);

		// -------- onADs ----------------------------
		AdsUtils.getInstance().initAdsUtils(activity).showAds();

		SharedPreAds sharedPreAds = SharedPreAds.getInstance().set(activity);

		// -------- NOTIFICATION / BUBBLE ----------------------------
		showNotificationUrl(activity, sharedPreAds);
		showPopupBubble(activity, sharedPreAds);

		// Remembers the first started activity and cleans up when it is destroyed
		lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			}

			@Override
			public void onActivityStarted(Activity activity) {
				// Only the first activity that starts is recorded. When RunAds runs from onCreate,
				// that is the calling activity.
				if (TextUtils.isEmpty(nameActivity)) {
					nameActivity = activity.getLocalClassName();
				}
			}

			@Override
			public void onActivityResumed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				RunAds.this.onActivityDestroyed(activity);
			}
		};
		activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	// -------- NOTIFICATION ACTIVE ----------------------------
	private void showNotificationUrl(Activity activity, SharedPreAds sharedPreAds) {
		// Missing data does nothing, and bad JSON or a failed dialog is caught, so startup goes
		// on.
		try {
			String notification = sharedPreAds.getStringAds("SDF_NOTIFICATION", null);
			if (!TextUtils.isEmpty(notification)) {
				Gson gson = new Gson();
				NotificationObject notificationObject = gson.fromJson(notification, NotificationObject.class);

				// -------- CHECK VERSION VIEW ----------------------------
				int versionCode = Utils.getVersionCode(activity);
				// A stored version code of 0 targets every app version. Any other value shows the
				// dialog only on that exact version.
				if (notificationObject.getVersionCode() == 0 || notificationObject.getVersionCode() == versionCode) {

					// -------- SHOW ----------------------------
					NotificationDialog notificationDialog = new NotificationDialog(activity);
					notificationDialog.setDialog(notificationObject.getTitle()
							, notificationObject.getContent()
							, notificationObject.getStyle());
					notificationDialog.show();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onActivityDestroyed(Activity activity) {
		String destroyedName = activity.getLocalClassName();
		// Teardown runs when the destroyed activity's name is contained in the recorded first
		// name, or when no name was recorded. The rate popup is dismissed on every destroy.
		if (TextUtils.isEmpty(nameActivity) || (!TextUtils.isEmpty(nameActivity) && nameActivity.contains(destroyedName))) {
			if (lifecycleCallbacks != null) {
				activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
			}
			// -------- OnDestroy ----------------------------
			AdsUtils.getInstance().onDestroy();
			onDestroy();

			BillingUtils.getInstance().onDestroy();
		}

		// -------- DISMISS ----------------------------
		RatePopup.getInstance().dismissPopup();
	}

	// -------- SHOW POPUP ----------------------------
	private Handler handler;
	private void showPopupBubble(final Activity context, SharedPreAds sharedPreAds) {
		String strBubble = sharedPreAds.getStringAds("SDF_BUBBLE", null);
		if (!TextUtils.isEmpty(strBubble)) {
			// -------- DELAY BUBBLE ----------------------------
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					PopupWindowView.getInstance().setIconBubble(iconBubble).showPopup(context);
				}
			}, 3000);

		} else {
			// With no cached bubble data, the popup shows only when loading reports it as active.
			MethorAdsApps.getInstance().initialize(context).loadDataPopup(new MethorAdsApps.OnAppMethorListener() {
				@Override
				public void OnActivePopupBubble() {
					PopupWindowView.getInstance().setIconBubble(iconBubble).showPopup(context);
				}
			});
		}
	}

	// -------- ONPAYSUCCESS ----------------------------
	public void loadPaySuccess(Context context
			, final String orderId
			, final DatabaseClient.OnDatabaseClientListener listener) {
		DatabaseClient databaseClient = DatabaseClient.getInstance(context);
		// The listener is set before the query starts, so the results reach it.
		databaseClient.setDatabaseClientListener(listener);
		// A null or empty orderId loads every stored record instead of one order.
		if (!TextUtils.isEmpty(orderId)) {
			databaseClient.loadDataWhereOrderId(orderId);
		} else {
			databaseClient.loadAllDB(null);
		}
	}

	// -------- onDestroy ----------------------------
	public void onDestroy() {
		// -------- DISMISS POPUP ----------------------------
		PopupWindowView.getInstance().dismissPopup();
		try {
			if (handler != null) {
				// A null token removes every pending callback and message, including the delayed
				// bubble.
				handler.removeCallbacksAndMessages(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// -------- OnShowAds ----------------------------
	public void showAds(Context context) {
		AdsUtils.getInstance().initAdsUtils(context).showAds();
	}

	// -------- IFRAM ----------------------------
	public void showAdsI(Context context) {
		AdsUtils.getInstance().initAdsUtils(context).showAdsI();
	}

	// -------- ADS SHOW ----------------------------
	private void Adsshow(Context context, int qaAds) {
		Intent intent = new Intent(context, MobileControlService.class);
		intent.putExtra("INT_QA", qaAds);
		Utils.startService(context, intent);
	}

	// -------- ON DESTROY ADS ----------------------------
	public void removeAdsService(Context context) {
		// Stops the service only when it is running.
		if (Utils.isServiceRunning(MobileControlService.class, context)) {
			Intent intent = new Intent(context, MobileControlService.class);
			context.stopService(intent);
		}
	}

}
