/*
 * Downloads an ad-notification JSON document and updates the ad lists kept in SharedPreAds for the
 * running app. The package name is captured in onPreExecute, the body is fetched in
 * doInBackground, and onPostExecute parses it with Gson into ObjectAdsNoti. Its clean field
 * decides whether the stored lists are wiped (cleanData) or rebuilt (addDataNotificationAdsGson).
 * When they are rebuilt, entries are filtered against this app's package, sorted by style into two
 * lists, and written as JSON under keys chosen by the EnIsNoti mode. preAdsMng is set in
 * onPostExecute before either path runs, and both paths depend on it.
 */
package com.apps.mobilehope.asyntask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.apps.mobilehope.manager.CommonVL;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.apps.mobilehope.object.ObjectAdsNoti;
import com.apps.mobilehope.object.ObjectAdsNotiData;
import com.apps.mobilehope.object.ObjectAppAds;
import com.apps.mobilehope.suggest.EnIsNoti;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class parseReadStrinnHtml extends AsyncTask<String, Void, String> {
    public static final String TAG = parseReadStrinnHtml.class.getSimpleName();

    private Context context;
    private String packageName;
    private EnIsNoti isDownloadData;
    /**
     * Entries with style 0 go here, while arrAll takes entries with style 1. Both lists are filled
     * by addArrData and serialised in addDataNotificationAdsGson.
     */
    private ArrayList<ObjectAdsNotiData> arrOne;
    private ArrayList<ObjectAdsNotiData> arrAll;
    private SharedPreAds preAdsMng;

    public parseReadStrinnHtml(Context context, EnIsNoti isDownloadData) {
        this.arrOne = new ArrayList<>();
        this.arrAll = new ArrayList<>();
        this.context = context;
        this.isDownloadData = isDownloadData;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Read on the UI thread before the request, so the filters in onPostExecute can compare
        // against it.
        packageName = context.getPackageName();
    }

    @Override
    protected String doInBackground(String... uri) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(new HttpGet(uri[0]));
            HttpEntity httpEntity = response.getEntity();
            InputStream in = httpEntity.getContent();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            StringBuilder out = new StringBuilder();
            String temp = "";
            while ((temp = br.readLine()) != null) {
                out.append(temp);
                out.append("\n");
            }
            in.close();
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Falls back to reading the name again in case onPreExecute did not set it.
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        LogAds.logI(TAG, "data ads app: " + result);

        // Must be assigned before cleanData or addDataNotificationAdsGson run, because both write
        // through it.
        preAdsMng = SharedPreAds.getInstance().set(context);
        if (!TextUtils.isEmpty(result)) {
            result = Utils.removeUTF8BOM(result);
            try {
                Gson gson = new Gson();
                ObjectAdsNoti dataNotiGson = gson.fromJson(result, ObjectAdsNoti.class);
                if (dataNotiGson != null) {
                    String notiData = dataNotiGson.getCleanData();
                    // With no clean instruction, the lists are rebuilt only when at least one
                    // stored list tests empty. This keeps existing stored lists from being
                    // overwritten on every run.
                    if (TextUtils.isEmpty(notiData)) {
                        String data = preAdsMng.getStringAds("SDF_NOTI_ADS_APP_ACTIVITY", CommonVL.NULL);
                        String oldNotiAds = preAdsMng.getStringAds("SDF_NOTI_ADS_APP", CommonVL.NULL);
                        if ((TextUtils.isEmpty(oldNotiAds) || TextUtils.isEmpty(data))) {
                            addDataNotificationAdsGson(dataNotiGson);
                        }
                    } else if (notiData.equals("CLEAN_ADS")) {
                        cleanData();
                    } else {
                        // Otherwise the field is a comma-separated list of package names, and an
                        // exact match wipes only this app. For example, "a.b,com.x" with package
                        // "com.x" cleans, but "a.b, com.x" does not, because the parts are not
                        // trimmed.
                        String[] part = notiData.split(",");
                        boolean isClearData = false;
                        for (String aPart : part) {
                            if (aPart.equals(packageName)) {
                                isClearData = true;
                            }
                        }
                        if (isClearData) {
                            cleanData();
                        } else {
                            addDataNotificationAdsGson(dataNotiGson);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The entry's style decides the target list: 0 goes to arrOne, 1 goes to arrAll, and any other
     * value is dropped.
     */
    private void addArrData(ObjectAppAds objectDataGson) {
        ObjectAdsNotiData objectAdsNotiData = new ObjectAdsNotiData(objectDataGson.getPackageAds(), objectDataGson.getNameAds(), objectDataGson.getUrlIng(), objectDataGson.getStyleStore());
        if (objectDataGson.getStyleNoti() == 0) {
            arrOne.add(objectAdsNotiData);
        } else if (objectDataGson.getStyleNoti() == 1) {
            arrAll.add(objectAdsNotiData);
        }
    }

    private void addDataNotificationAdsGson(ObjectAdsNoti dataNotiGson) {
        // An entry from the "one" array is kept only if its device field contains this package as
        // a substring. For example, "com.x.pro" matches package "com.x". Entries with an empty
        // device field are skipped.
        ArrayList<ObjectAppAds> arrOneGson = dataNotiGson.getArrAdsAppOne();
        if (arrOneGson != null) {
            for (ObjectAppAds objectDataGson : arrOneGson) {
                String packNoti = objectDataGson.getPackageDevice();
                if (!TextUtils.isEmpty(packNoti) && packNoti.contains(packageName)) {
                    addArrData(objectDataGson);
                }
            }
        }
        // An entry from the "all" array is kept unless some comma-separated part of its device
        // field contains this package. An empty device field keeps the entry. The target list
        // still depends on the style, not on which array the entry came from.
        ArrayList<ObjectAppAds> arrAllGson = dataNotiGson.getArrAdsAppAll();
        if (arrAllGson != null) {
            for (ObjectAppAds objectDataGson : arrAllGson) {
                String packNoti = objectDataGson.getPackageDevice();
                if (!TextUtils.isEmpty(packNoti)) {
                    String[] packNotiPart = packNoti.split(",");
                    boolean posFid = false;
                    for (String p : packNotiPart) {
                        if (p.contains(packageName)) {
                            posFid = true;
                        }
                    }
                    if (!posFid) {
                        addArrData(objectDataGson);
                    }
                } else {
                    addArrData(objectDataGson);
                }
            }
        }

        // The mode decides which lists are persisted. A list that came out empty leaves its
        // previously stored value untouched.
        switch (isDownloadData) {
            case IS_NOTI:
                if (arrOne.size() > 0) {
                    Gson gson = new Gson();
                    String jsonOneId = gson.toJson(arrOne);
                    preAdsMng.setStringAds("SDF_NOTI_ADS_APP", jsonOneId);
                }
                break;
            case IS_NOTI_ACTIVITY:
                if (arrAll.size() > 0) {
                    Gson gson = new Gson();
                    String jsonOneId = gson.toJson(arrAll);
                    preAdsMng.setStringAds("SDF_NOTI_ADS_APP_ACTIVITY", jsonOneId);
                }
                break;
            case IS_NOTI_ALL:
                if (arrOne.size() > 0) {
                    Gson gson = new Gson();
                    String jsonOneId = gson.toJson(arrOne);
                    LogAds.logE(TAG, "jsonNoti: " + jsonOneId);
                    preAdsMng.setStringAds("SDF_NOTI_ADS_APP", jsonOneId);
                }
                if (arrAll.size() > 0) {
                    Gson gson = new Gson();
                    String jsonOneId = gson.toJson(arrAll);
                    LogAds.logE(TAG, "jsonActivity: " + jsonOneId);
                    preAdsMng.setStringAds("SDF_NOTI_ADS_APP_ACTIVITY", jsonOneId);
                }
                break;
        }
    }

    /**
     * Resets the click record to "" and both ad lists to CommonVL.NULL. The null check covers a
     * call made before preAdsMng is assigned.
     */
    private void cleanData() {
        if (preAdsMng != null) {
            preAdsMng.setStringAds("SDF_CLICK_APPS", "");
            preAdsMng.setStringAds("SDF_NOTI_ADS_APP", CommonVL.NULL);
            preAdsMng.setStringAds("SDF_NOTI_ADS_APP_ACTIVITY", CommonVL.NULL);
        }
    }
}
