package com.apps.mobilehope.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.apps.mobilehope.broadcast.AlarmBroadCast;
import com.apps.mobilehope.broadcast.ScreenReceiver;
import com.apps.mobilehope.manager.CommonVL;
import com.apps.mobilehope.manager.Utils;
import com.apps.mobilehope.suggest.EnIsNoti;
import com.apps.mobilehope.utilsAdsApps.MethorAdsApps;

/**
 * The ads package's background service. While it runs it holds the receivers that only work when
 * registered at run time: ScreenReceiver for the screen and the network, and AlarmBroadCast for
 * the app's own notice actions. INT_QA 7 (the app started), or a plain start without INT_QA (boot),
 * schedules the next ad-app notice; 20 (the ads setup is stored) loads the ad ids and the notice
 * lists; 3 (the network changed) loads the notice lists again once connected. A tapped notice
 * (ACTION_PACKAGE_NAME) opens the app's store page, as AlarmBroadCast does.
 */
public class MobileControlService extends Service {

    private static final String CHANNEL_ID = "mobile_control_channel";
    private static final int NOTIFICATION_ID = 250719;

    private final ScreenReceiver screenReceiver = new ScreenReceiver();
    private final AlarmBroadCast alarmBroadCast = new AlarmBroadCast();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Services",
                        NotificationManager.IMPORTANCE_MIN));
            }
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(Utils.getDrawableImage())
                    .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE).build();
            startForeground(NOTIFICATION_ID, notification);
        }

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(screenReceiver, screenFilter);

        IntentFilter alarmFilter = new IntentFilter();
        alarmFilter.addAction(CommonVL.KeyIntent.ACTION_SETUP_ALARM);
        alarmFilter.addAction(CommonVL.KeyIntent.ACTION_REMOVE_ALARM);
        alarmFilter.addAction(CommonVL.KeyIntent.ACTION_GO_NOTIFICATION);
        alarmFilter.addAction(CommonVL.KeyIntent.ACTION_FOR_IS_TIME);
        alarmFilter.addAction(CommonVL.KeyIntent.ACTION_PACKAGE_NAME);
        registerReceiver(alarmBroadCast, alarmFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) return START_STICKY;
        if (CommonVL.KeyIntent.ACTION_PACKAGE_NAME.equals(intent.getAction())) {
            alarmBroadCast.onReceive(this, intent);
            return START_STICKY;
        }
        switch (intent.getIntExtra(CommonVL.INT_QA, CommonVL.KEY_NOTI_APP)) {
            case CommonVL.KEY_NOTI_APP:
                Intent setupAlarm = new Intent(CommonVL.KeyIntent.ACTION_SETUP_ALARM);
                setupAlarm.putExtra(CommonVL.KeyIntent.KEY_SETUP_ALARM, 0);
                alarmBroadCast.onReceive(this, setupAlarm);
                break;
            case CommonVL.KEY_LOAD_ADS:
                MethorAdsApps.getInstance().initialize(this).loadAdsId(this);
                MethorAdsApps.getInstance().loadNotiAds(EnIsNoti.IS_NOTI_ALL);
                break;
            case CommonVL.KEY_NETWORK:
                if (Utils.networkconection(this)) {
                    MethorAdsApps.getInstance().initialize(this).loadNotiAds(EnIsNoti.IS_NOTI_ALL);
                }
                break;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        unregisterReceiver(alarmBroadCast);
        super.onDestroy();
    }
}
