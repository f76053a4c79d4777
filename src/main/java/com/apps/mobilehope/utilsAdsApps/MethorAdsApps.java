/*
 * Keeps the app's ad setup in SharedPreAds and refreshes it from a bundled asset file and from
 * URLs stored in that setup. loadIsAdsAssets reads the asset text, passes it through Utils.decode,
 * parses it with Gson into links saved as preferences, then starts MobileControlService.
 * loadAdsId, loadNotiAds and loadDataPopup each use one of those saved links to fetch data on a
 * background AsyncTask and store the result. The instance is shared through getInstance, and
 * initialize must run first, because every method except loadAdsId uses the context and
 * preferences it sets.
 */
package com.apps.mobilehope.utilsAdsApps;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.apps.mobilehope.asyntask.LoadApiData;
import com.apps.mobilehope.asyntask.parseReadStrinnHtml;
import com.apps.mobilehope.manager.CommonVL;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.apps.mobilehope.object.BubbleObject;
import com.apps.mobilehope.object.IdAdsObject;
import com.apps.mobilehope.object.NotificationObject;
import com.apps.mobilehope.object.ObjectAdsNotiData;
import com.apps.mobilehope.object.PopupObject;
import com.apps.mobilehope.object.TxtSetupAdsObject;
import com.apps.mobilehope.service.MobileControlService;
import com.apps.mobilehope.suggest.EnIsNoti;
import com.google.gson.Gson;
import com.lockscreen.maclock.event.OnLoadTxtDataAssetsListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class MethorAdsApps {
    public static final String TAG = MethorAdsApps.class.getSimpleName();

    private SharedPreAds preAdsMng;
    private Context context;
    private LoadApiData loadApiData;
    /**
     * Shared instance, created lazily by getInstance; the other fields belong to it and persist
     * across calls.
     */
    private static MethorAdsApps methorAdsApps;
    private parseReadStrinnHtml readStrinnHtml;

    public static synchronized MethorAdsApps getInstance() {
        if (methorAdsApps == null) {
            methorAdsApps = new MethorAdsApps();
        }
        return methorAdsApps;
    }


    /**
     * The context is replaced on every call, but preAdsMng is created only on the first. The
     * return value is the static instance from getInstance, not necessarily this object.
     */
    public MethorAdsApps initialize(Context context) {
        this.context = context;
        if (preAdsMng == null) {
            preAdsMng = SharedPreAds.getInstance().set(context);
        }
        return methorAdsApps;
    }

    /**
     * Load data ads and notification
     *
     * @param nameFileTxt Name File Txt
     */
    public void loadIsAdsAssets(final String nameFileTxt) {
        // The stored setup is reused only if it was saved by this app version or a later one and
        // is non-empty. For example, stored 5 with an installed version of 6 forces the asset file
        // to be read again.
        int sdfVersionCode = preAdsMng.getIntAds("SDF_VERSION_CODE", 0);
        String idAdsAssets = preAdsMng.getStringAds("SDF_ADS_ASSETS", null);
        LogAds.logE(TAG, "idAdsAssets: " + idAdsAssets);
        // Both branches end by starting MobileControlService with KEY_LOAD_ADS. In the asset
        // branch this happens only once the file has produced non-empty text.
        if (sdfVersionCode >= Utils.getVersionCode(context) && !TextUtils.isEmpty(idAdsAssets)) {
            Intent intent = new Intent(context, MobileControlService.class);
            intent.putExtra("INT_QA", CommonVL.KEY_LOAD_ADS);
            Utils.startService(context, intent);
        } else {
            readAssetsData(nameFileTxt, new OnLoadTxtDataAssetsListener() {
                @Override
                public void onDataListener(String data) {
                    // readAssetsData delivers null when the file cannot be read, so nothing is
                    // stored and the service is not started.
                    if (!TextUtils.isEmpty(data)) {
                        LogAds.logI(TAG, "loadIsAdsAssets.onDataListener.data: \n" + data);
                        setupDataAssets(data);
                        Intent intent = new Intent(context, MobileControlService.class);
                        intent.putExtra("INT_QA", CommonVL.KEY_LOAD_ADS);
                        Utils.startService(context, intent);
                    }
                }
            });
        }
    }

    //Get data for file
    private void setupDataAssets(final String data) {
        // The decoded text, not the raw file content, is what is parsed and cached under
        // SDF_ADS_ASSETS.
        String dataAds = Utils.decode(data);
        if (!TextUtils.isEmpty(dataAds)) {
            try {
                LogAds.logI(TAG, "setupDataAssets.data: \n" + dataAds);

                TxtSetupAdsObject setupAds = new Gson().fromJson(dataAds, TxtSetupAdsObject.class);
                if (setupAds != null) {
                    preAdsMng.setStringAds("SDF_ADS_ASSETS", dataAds);
                    preAdsMng.setStringAds("ADS_LINK", setupAds.getAdsLink());
                    preAdsMng.setStringAds("NOTIFICATION_ADS", setupAds.getUrlNotiApp());
                    preAdsMng.setStringAds("POPUP_DATA", setupAds.getPopupUrl());
                    // The version code is written together with the links, which lets the next
                    // loadIsAdsAssets call skip the asset read.
                    preAdsMng.setIntAds("SDF_VERSION_CODE", Utils.getVersionCode(context));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the cached setup makes the next loadIsAdsAssets call fail its cache
                // check and read the asset file again.
                preAdsMng.setStringAds("SDF_ADS_ASSETS", null);
            }
        }
    }

    /**
     * Load ads ids from the stored ads link
     *
     * @param context Context
     */
    public void loadAdsId(final Context context) {
        // Preferences come from the passed context, so this method does not depend on initialize
        // having been called.
        final SharedPreAds preAds = SharedPreAds.getInstance().set(context);
        String adsLink = preAds.getStringAds("ADS_LINK");
        LogAds.logI(TAG, "loadAdsId.adsLink: \n" + adsLink);
        if (!TextUtils.isEmpty(adsLink)) {
            // The download runs in LoadApiData, and its callback ignores an empty response.
            // Nothing is fetched when no ADS_LINK has been saved by setupDataAssets.
            new LoadApiData(new LoadApiData.OnLoadDataApi() {
                @Override
                public void onLoadApi(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        LogAds.logI(TAG, "loadAdsId.onLoadApi.data: \n" + data);
                        saveAdsData(preAds, data);
                    }
                }
            }).execute(adsLink);
        }
    }

    private void saveAdsData(SharedPreAds preAds, final String data) {
        try {
            String dataAds = Utils.decode(data);
            LogAds.logI(TAG, "saveAdsData.dataAds: \n" + dataAds);
            IdAdsObject idAds = new Gson().fromJson(dataAds, IdAdsObject.class);
            // Ids are overwritten only when none is stored (0) or the fetched id is larger. For
            // example, stored 3 and fetched 4 saves the ids; fetched 3 leaves them alone.
            int idAdsStore = preAds.getIntAds("ID_ADS", 0);
            if (idAds != null && (idAdsStore == 0 || idAdsStore < idAds.getIdAds())) {
                preAds.setIntAds("ID_ADS", idAds.getIdAds());

                preAds.setStringAds("ADMOB_ID", idAds.getIdAdMob());
                preAds.setStringAds("ADMOB_BANNER", idAds.getAdMobBanner());
                preAds.setStringAds("ADMOB_INTERSTITIAL", idAds.getAdMobInterstitial());
                preAds.setStringAds("ADMOB_NATIVE_AD", idAds.getAdMobNativeAd());
                preAds.setStringAds("ADMOB_VIDEO", idAds.getAdMobRewardedVideo());

                preAds.setStringAds("AD_BANNER", idAds.getAdBanner());
                preAds.setStringAds("AD_INTERSTITIAL", idAds.getAdInterstitial());
                preAds.setStringAds("AD_VIDEO", idAds.getAdRewardedVideo());

                preAds.setStringAds("FACEBOOK_BANNER", idAds.getFbBanner());
                preAds.setStringAds("FACEBOOK_INTERSTITIAL", idAds.getFbInterstitial());
                preAds.setStringAds("FACEBOOK_VIDEO", idAds.getFbRewardedVideo());
                preAds.setStringAds("START_APP_ID", idAds.getIdStartApp());
                preAds.setStringAds("ID_IAP", idAds.getIdIap());
                preAds.setStringAds("SDF_EMAIL", idAds.getAdsG());
                preAds.setBooleanAds("NOT_REWARDED_VIDEO_AD", idAds.isNotVideoAds());
            }
        } catch (Exception e) {
            // Decode and parse failures happen before any write, so the previously stored ids
            // remain.
            e.printStackTrace();
        }
    }

    /**
     * Set Click Notification
     *
     * @param objectNotification ObjectAdsNotiData
     * @param type               0:App, 1:Activity
     */
    public void addClickNotiAds(ObjectAdsNotiData objectNotification, int type) {
        // SDF_CLICK_APPS holds clicked package names joined by commas. A name is appended only if
        // it is not already one of them.
        String getClickNoti = preAdsMng.getStringAds("SDF_CLICK_APPS", "");
        if (!TextUtils.isEmpty(getClickNoti)) {
            // The match is exact against each comma-separated piece, so a package that is only a
            // prefix of a listed one is still appended.
            if (!Arrays.asList(getClickNoti.split(",")).contains(objectNotification.getPackageAds()))
                preAdsMng.setStringAds("SDF_CLICK_APPS", getClickNoti + "," + objectNotification.getPackageAds());
        } else
            preAdsMng.setStringAds("SDF_CLICK_APPS", objectNotification.getPackageAds());

        // Both lists are read up front; only the one matching type is rewritten below.
        String getDataNotiStartApp = preAdsMng.getStringAds("SDF_NOTI_ADS_APP_ACTIVITY", CommonVL.NULL);
        String getDataNotiApp = preAdsMng.getStringAds("SDF_NOTI_ADS_APP", CommonVL.NULL);

        // A type other than 0 or 1 only updates the clicked-package list.
        switch (type) {
            case 0://App
                if (!TextUtils.isEmpty(getDataNotiApp)) {
                    ArrayList<ObjectAdsNotiData> objectsAds = Utils.ConvertJsonToObjectAds(getDataNotiApp);
                    // remove drops the first element equal to the clicked object by its equals. If
                    // none matches, the list is saved back unchanged.
                    objectsAds.remove(objectNotification);
                    if (objectsAds.size() > 0) {
                        Gson gson = new Gson();
                        String json = gson.toJson(objectsAds);
                        preAdsMng.setStringAds("SDF_NOTI_ADS_APP", json);
                    } else preAdsMng.setStringAds("SDF_NOTI_ADS_APP", CommonVL.NULL);
                    // This logs the list as it was before the removal.
                    LogAds.logI(TAG, "notiAds: " + getDataNotiApp);
                }
                break;

            case 1://Activity
                if (!TextUtils.isEmpty(getDataNotiStartApp)) {
                    ArrayList<ObjectAdsNotiData> objectsAds = Utils.ConvertJsonToObjectAds(getDataNotiStartApp);
                    // Same removal as the app case, applied to the activity list.
                    objectsAds.remove(objectNotification);
                    if (objectsAds.size() > 0) {
                        Gson gson = new Gson();
                        String json = gson.toJson(objectsAds);
                        preAdsMng.setStringAds("SDF_NOTI_ADS_APP_ACTIVITY", json);
                    } else
                        preAdsMng.setStringAds("SDF_NOTI_ADS_APP_ACTIVITY", CommonVL.NULL);
                }
                break;
        }
    }

    /**
     * @param isNoti EnIsNoti
     */
    public void loadNotiAds(EnIsNoti isNoti) {
        String dataFavoriteNotification = preAdsMng.getStringAds("SDF_NOTI_ADS_APP", CommonVL.NULL);
        String dataFavoritePlayStore = preAdsMng.getStringAds("SDF_NOTI_ADS_APP_ACTIVITY", CommonVL.NULL);
        LogAds.logI(TAG, "isNoti: " + isNoti);
        // A finished task is discarded so a new one can be made. A pending or running one stays,
        // and the null check below then blocks a second fetch.
        if (readStrinnHtml != null && readStrinnHtml.getStatus() == AsyncTask.Status.FINISHED) {
            readStrinnHtml = null;
        }
        String notificationAds = preAdsMng.getStringAds("NOTIFICATION_ADS", null);
        LogAds.logE(TAG, "notificationAds: " + notificationAds);
        if (!TextUtils.isEmpty(notificationAds) && readStrinnHtml == null) {
            // A fetch is created only when the list for the requested kind is empty; IS_NOTI_ALL
            // needs both lists empty. Otherwise readStrinnHtml stays null and nothing runs.
            switch (isNoti) {
                case IS_NOTI:
                    if (TextUtils.isEmpty(dataFavoriteNotification))
                        readStrinnHtml = new parseReadStrinnHtml(context, EnIsNoti.IS_NOTI);
                    break;
                case IS_NOTI_ACTIVITY:
                    if (TextUtils.isEmpty(dataFavoritePlayStore))
                        readStrinnHtml = new parseReadStrinnHtml(context, EnIsNoti.IS_NOTI_ACTIVITY);
                    break;
                case IS_NOTI_ALL:
                    if (TextUtils.isEmpty(dataFavoriteNotification) && TextUtils.isEmpty(dataFavoritePlayStore))
                        readStrinnHtml = new parseReadStrinnHtml(context, EnIsNoti.IS_NOTI_ALL);
                    break;
            }

            // Only a task created in this call is still PENDING, so each task is executed once.
            // THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of queuing on
            // the serial executor that execute uses.
            if (readStrinnHtml != null && readStrinnHtml.getStatus() == AsyncTask.Status.PENDING) {
                readStrinnHtml.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, notificationAds);
            }
        }
    }

    /**
     * Reads an asset named after nameFileTxt with ".txt" added, so "ads" opens "ads.txt". An empty
     * name falls back to "ID_ADS_TXT".
     */
    public void readAssetsData(final String nameFileTxt, final OnLoadTxtDataAssetsListener onAssetsListener) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String fileNameTxt = params[0];
                StringBuilder buf = new StringBuilder();
                BufferedReader in = null;
                try {
                    if (TextUtils.isEmpty(fileNameTxt))
                        fileNameTxt = "ID_ADS_TXT";

                    LogAds.logE(TAG, "nameFileTxt: " + fileNameTxt);
                    in = new BufferedReader(new InputStreamReader(context.getAssets().open(fileNameTxt + ".txt")));

                    String str;
                    while ((str = in.readLine()) != null) {
                        // Lines are rejoined with '\n', and the final trim removes the trailing
                        // newline and any surrounding whitespace.
                        buf.append(str).append('\n');
                    }
                    return buf.toString().trim();
                } catch (Exception e) {
                    // A missing or unreadable file ends here, and the method returns null to the
                    // listener.
                    e.printStackTrace();
                } finally {
                    // The reader is closed whether the read succeeded or failed.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(String data) {
                super.onPostExecute(data);
                if (onAssetsListener != null) {
                    onAssetsListener.onDataListener(data);
                }
            }
        }.execute(nameFileTxt);
    }

    public void loadDataPopup(final OnAppMethorListener onAppMethorListener) {
        String getUrlAdsData = preAdsMng.getStringAds("POPUP_DATA", null);
        // Only one popup download runs at a time. A call made while one is pending or running does
        // nothing.
        if (!TextUtils.isEmpty(getUrlAdsData) && (loadApiData == null || loadApiData.getStatus() == AsyncTask.Status.FINISHED)) {
            loadApiData = new LoadApiData(new LoadApiData.OnLoadDataApi() {
                @Override
                public void onLoadApi(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            String packageName = context.getPackageName();
                            // Unlike the asset and id data, the popup response is parsed directly,
                            // without Utils.decode. A null popup throws in the try block and is
                            // swallowed below.
                            PopupObject popup = new Gson().fromJson(data, PopupObject.class);
                            ArrayList<BubbleObject> arrBubble = popup.getArrBubble();
                            NotificationObject notificationObject = popup.getNotificationObject();
                            if (notificationObject != null) {
                                String packageActive = notificationObject.getPackageNotification();
                                // The notification is saved when it names no package or when its
                                // text contains this app's package name. Because contains is a
                                // substring test, "com.x.a,com.y.b" matches the package "com.y.b".
                                if (TextUtils.isEmpty(packageActive) || packageActive.contains(packageName))
                                    preAdsMng.setStringAds("SDF_NOTIFICATION", new Gson().toJson(notificationObject));
                            }

                            // An empty or missing bubble list leaves the earlier SDF_BUBBLE value
                            // in place and does not notify the listener.
                            if (arrBubble != null && arrBubble.size() > 0) {
                                preAdsMng.setStringAds("SDF_BUBBLE", new Gson().toJson(arrBubble));
                                if (onAppMethorListener != null)
                                    onAppMethorListener.OnActivePopupBubble();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            loadApiData.execute(getUrlAdsData);
        }
    }

    /**
     * Implemented by callers of loadDataPopup, which calls OnActivePopupBubble after storing a
     * non-empty bubble list.
     */
    public interface OnAppMethorListener {
        void OnActivePopupBubble();
    }
}
