/*
 * Picks one stored ad at random and either posts it as a notification or, when its package is
 * installed or already in the clicked list, hands it to MethorAdsApps.addClickNotiAds. Two entry
 * points read different preference lists and pass 0 or 1 through as a source flag, which ends up
 * as an intent extra for MobileControlService. When the stored list is empty and the network is
 * up, they ask MethorAdsApps.loadNotiAds to fetch one instead. initialize must run before either
 * entry point, since it sets the context and the preferences helper they use. Posting waits for
 * Glide to deliver the ad's icon.
 */
package com.apps.mobilehope.manager;

import static com.apps.mobilehope.manager.CommonVL.KeySharePre.SDF_CLICK_APPS;
import static com.apps.mobilehope.manager.CommonVL.KeySharePre.SDF_NOTI_ADS_APP;
import static com.apps.mobilehope.manager.CommonVL.KeySharePre.SDF_NOTI_ADS_APP_ACTIVITY;
import static com.apps.mobilehope.suggest.EnIsNoti.IS_NOTI;
import static com.apps.mobilehope.suggest.EnIsNoti.IS_NOTI_ACTIVITY;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.apps.mobilehope.R;
import com.apps.mobilehope.manager.CommonVL.KeyIntent;
import com.apps.mobilehope.object.ObjectAdsNotiData;
import com.apps.mobilehope.service.MobileControlService;
import com.apps.mobilehope.utilsAdsApps.MethorAdsApps;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Arrays;

public class NotificationMng {
    /**
     * One fixed id, so each notification posted here replaces the one before it rather than
     * stacking.
     */
    private static final int NOTIFICATION_ID = 250719994;
    /**
     * Shared by the channel created on Android 8 and later and by the builder; both must match for
     * the notification to use the channel.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "my_notification_channel";

    private Context context;
    private static NotificationMng notificationMng;

    public static final String TAG = NotificationMng.class.getSimpleName();

    private SharedPreAds preAdsMng;

    public static synchronized NotificationMng getinstance() {
        if (notificationMng == null) {
            notificationMng = new NotificationMng();
        }
        return notificationMng;
    }

    /**
     * The context is replaced on each call, but the preferences helper is fetched only once. The
     * method returns the static instance, not this, so callers should get the object from
     * getinstance first.
     */
    public NotificationMng initialize(Context context) {
        this.context = context;
        if (preAdsMng == null) {
            preAdsMng = SharedPreAds.getInstance().set(context);
        }
        return notificationMng;
    }


    /**
     * check is 0 from showNotificationAdsApps and 1 from showNotificationAdsActivityApps, and it
     * is only passed on. Glide loads asynchronously, so this returns before anything is shown, and
     * the notification is posted from onResourceReady.
     */
    private void utilsNotification(ObjectAdsNotiData objectAds, int check) {

        if (objectAds != null) {
            LogAds.logE("toannt", objectAds.getNameAds() + "\n" + objectAds.getUrlIng());
            // Load the ad icon, then show the notification with it
            Glide.with(context).
                    asBitmap().load(objectAds.getUrlIng()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap>
                        transition) {
                    Bitmap bitmapNew = resource;
                    // A null bitmap is replaced by the app drawable decoded from
                    // Utils.getDrawableImage, so the builder still gets a large icon.
                    if (resource == null) {
                        bitmapNew = BitmapFactory.decodeResource(context.getResources(),
                                Utils.getDrawableImage());
                    }

                    createNotificationAndroidO(objectAds, check, bitmapNew);
                }
            });

        }

    }

    /**
     * create a notification
     *
     * @param bitmapNew :bitmapNew
     */
    private void createNotificationAndroidO(ObjectAdsNotiData objectAds, int check, Bitmap bitmapNew) {
        LogAds.logE("toannt", "notification android 8");
        Intent resultIntent = new Intent(context, MobileControlService.class);
        resultIntent.setAction(KeyIntent.ACTION_PACKAGE_NAME);
        // ObjectAdsNotiData must be Serializable or Parcelable for this putExtra call to compile.
        resultIntent.putExtra(KeyIntent.KEY_PACKAGE_NAME, objectAds);
        resultIntent.putExtra(KeyIntent.KEY_CHECK_SHOW_NOTI_APPS, check);

        // Every notification uses request code 20 with the same target and action, so with
        // FLAG_UPDATE_CURRENT the system keeps one PendingIntent and overwrites its extras;
        // tapping the notification delivers the latest ad and flag.
        int code = 20;
        PendingIntent pendingIntent = PendingIntent.getService(context,
                code, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8 (API 26); creating one again with the same id keeps
        // the settings the user has changed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            CharSequence name = "ads Notifications";
            String description = context.getString(R.string.content_notification);
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name,
                    importance);
            mChannel.setDescription(description);
            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }

        }

        // Vibration and sound set on the builder apply only below Android 8; from Android 8 on,
        // the channel's settings decide them.
        long[] patternAndroid8 = {0, 100, 100, 100, 100, 100};

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setVibrate(patternAndroid8)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setSmallIcon(Utils.getDrawableImage())
                        .setContentTitle(objectAds.getNameAds())
                        .setLargeIcon(bitmapNew)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setContentText(context.getString(R.string.content_notification));

        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * Uses the activity ad list with flag 1. An ad whose package is installed or already clicked
     * is passed to addClickNotiAds instead of being notified. When data is stored but there is no
     * network, nothing happens.
     */
    public void showNotificationAdsActivityApps() {
        String activityIsNotiData = preAdsMng.
                getStringAds(SDF_NOTI_ADS_APP_ACTIVITY, CommonVL.NULL);
        // Clicked packages are matched as whole names of this comma-joined text.
        String apps = preAdsMng.getStringAds(SDF_CLICK_APPS,"");
        if (!TextUtils.isEmpty(activityIsNotiData) && Utils.networkconection(context)) {
            ArrayList<ObjectAdsNotiData> list = Utils.ConvertJsonToObjectAds(activityIsNotiData);
            // The parsed list must hold at least one element for list.get to return one.
            int ram = Utils.getRandom(list.size() - 1, 0);
            ObjectAdsNotiData objectAds = list.get(ram);
            // An element parsed as null ends the method with no notification and no load.
            if (objectAds == null) {
                return;
            }
            boolean isInstall = Utils.isPackageInstalled(objectAds.getPackageAds(), context);
            if (isInstall || Arrays.asList(apps.split(",")).contains(objectAds.getPackageAds())) {
                MethorAdsApps.getInstance().initialize(context).addClickNotiAds(objectAds, 1);
            } else {
                utilsNotification(objectAds, 1);

            }
        } else if (TextUtils.isEmpty(activityIsNotiData) && Utils.networkconection(context)) {
            MethorAdsApps.getInstance().initialize(context).loadNotiAds(IS_NOTI_ACTIVITY);
        }
    }

    /**
     * Same flow as showNotificationAdsActivityApps, but on the SDF_NOTI_ADS_APP list, with flag 0
     * and IS_NOTI for loading.
     */
    public void showNotificationAdsApps() {

        //check isntall packet:
        String dataAds = preAdsMng.getStringAds(SDF_NOTI_ADS_APP, CommonVL.NULL);
        String apps = preAdsMng.getStringAds(SDF_CLICK_APPS,"");
        LogAds.logE(TAG, "dataAds: " + dataAds);
        if (!TextUtils.isEmpty(dataAds) && Utils.networkconection(context)) {
            ArrayList<ObjectAdsNotiData> list = Utils.ConvertJsonToObjectAds(dataAds);
            int ram = Utils.getRandom(list.size() - 1, 0);
            ObjectAdsNotiData objectAds = list.get(ram);
            String packetName = objectAds.getPackageAds();
            boolean isInstall = Utils.isPackageInstalled(packetName, context);
            LogAds.logE(TAG,"packetName: " + objectAds.getNameAds() + "\n"
                    + isInstall + "\n" + apps.contains(objectAds.getPackageAds()));

            // The inverse of the activity variant's test: notify only when the package is neither
            // installed nor among the clicked names.
            if (!isInstall && !Arrays.asList(apps.split(",")).contains(objectAds.getPackageAds())) {
                utilsNotification(objectAds,0);
            }else {
                MethorAdsApps.getInstance().initialize(context).addClickNotiAds(objectAds, 0);
            }
            LogAds.logE(TAG, "" + objectAds);
        } else if (TextUtils.isEmpty(dataAds) && Utils.networkconection(context)) {
            MethorAdsApps.getInstance().initialize(context).loadNotiAds(IS_NOTI);
        }
    }


}
