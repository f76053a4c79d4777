/*
 * Handles the app's custom alarm and notification broadcasts by intent action. It schedules an
 * alarm through AlarmHelper, shows ad notifications through NotificationMng, counts down a stored
 * notification counter, and records clicks on notified packages. Alarm times are built from the
 * current hour and minute (read as strings from Utils.getCurrentTime) and randomized with
 * Utils.getRandom. Each scheduled hour is saved under SDF_IS_HOUR_ALARM. preAdsMng is assigned at
 * the start of every onReceive, so the private helpers depend on onReceive having run first.
 */
package com.apps.mobilehope.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.apps.mobilehope.manager.AlarmHelper;
import com.apps.mobilehope.manager.CommonVL;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.NotificationMng;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.apps.mobilehope.object.ObjectAdsNotiData;
import com.apps.mobilehope.utilsAdsApps.MethorAdsApps;

public class AlarmBroadCast extends BroadcastReceiver {

   public static final String TAG = AlarmBroadCast.class.getSimpleName();
    private SharedPreAds preAdsMng;

    @Override
    public void onReceive(Context context, Intent intent) {
        preAdsMng = SharedPreAds.getInstance().set(context);
        // A null intent or an intent with no action does nothing, and unmatched actions fall
        // through the switch.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()){
                case "ACTION_SETUP_ALARM":
                    // A missing KEY_SETUP_ALARM extra gives -1, which matches neither case, so no
                    // alarm is set; 0 schedules one to two hours ahead, 1 about ten minutes ahead.
                    int setupAlarm = intent.getIntExtra("KEY_SETUP_ALARM", -1);
                    LogAds.logE(TAG, "ACTION_SETUP_ALARM: " + " - setupAlarm: " + setupAlarm);
                    switch (setupAlarm) {
                        case 0:
                            setAlarmCurrent(context);
                            break;
                        case 1:
                            setAlarmMinute(context);
                            break;
                    }
                    break;
                case "ACTION_REMOVE_ALARM":
                    AlarmHelper.getInstance().initialize(context).unschedulePendingIntent();
                    break;
                case "ACTION_GO_NOTIFICATION":
                        LogAds.logE(TAG, "ACTION_GO_NOTIFICATION");
                        NotificationMng.getinstance().initialize(context).showNotificationAdsApps();
                    break;
                case "ACTION_FOR_IS_TIME":
                    // Shows an ads notification once the countdown runs out, then restarts it with a random value.
                    String numberNoti = preAdsMng.getStringAds("SDF_NOTI_ADS_APP", CommonVL.NULL);
                    LogAds.logE(TAG,  "numberNoti: " + numberNoti);
                    // Nothing happens until SDF_NOTI_ADS_APP holds a non-empty string.
                    if(!TextUtils.isEmpty(numberNoti)){
                        int isNotiNumber = preAdsMng.getIntAds("SDF_IS_NOTI_NUMBER", 0);
                        LogAds.logE(TAG,  "numberNoti: " + isNotiNumber);
                        // Tick trace: a stored 3 becomes 2, 1, then 0 over three ticks, and the
                        // fourth tick shows the notification; ScreenReceiver.sendDataAlarm
                        // broadcasts this action on each screen-on.
                        if(isNotiNumber <= 0){
                            // When offline with the counter at zero, the counter is left
                            // unchanged, so the next tick tries again.
                            if(Utils.networkconection(context)){
                                NotificationMng.getinstance().initialize(context).showNotificationAdsApps();
                                preAdsMng.setIntAds("SDF_IS_NOTI_NUMBER", Utils.getRandom(10, 5));
                            }
                        }else {
                            --isNotiNumber;
                            preAdsMng.setIntAds("SDF_IS_NOTI_NUMBER", isNotiNumber);
                        }
                    }
                    break;
                case "ACTION_PACKAGE_NAME":
                    // A missing extra gives null and the whole branch is skipped.
                    ObjectAdsNotiData adsNotiData = (ObjectAdsNotiData) intent.getSerializableExtra("KEY_PACKAGE_NAME");
                    int isStyle = intent.getIntExtra("KEY_CHECK_SHOW_NOTI_APPS", -1);
                    if (adsNotiData != null){
                        // Runs whatever the connectivity, while the click is recorded only when a
                        // network is up.
                        Utils.utilRateMng(context, adsNotiData.getPackageAds(), adsNotiData.getStyleStore());
                        LogAds.logE(TAG, "=====OnClick Noti=====" + "\n" + adsNotiData + "\n" + isStyle);
                        if(Utils.networkconection(context)) {
                            MethorAdsApps.getInstance().initialize(context).addClickNotiAds(adsNotiData, isStyle);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Picks an hour one to two ahead with getRandom(hour + 2, hour + 1) while hour + 2 is below
     * 23, e.g. getRandom(12, 11) at 10 o'clock; at 21 or 22 the hour is fixed at 23, and at 23
     * nothing is stored or scheduled because of the final check.
     */
    private void setAlarmCurrent(Context context) {
        int hour = Integer.parseInt(Utils.getCurrentTime("HH"));
        int setHour = 0;
        if(hour == 23) {
            setHour = Utils.getRandom(5, 3);
        } else {
            int maxHour = hour + 2;
            LogAds.logE(TAG,"inTime: " + maxHour);
            if(maxHour <  23) {
                int intMaxHour = hour + 1;
                setHour = Utils.getRandom(maxHour, intMaxHour);
            } else {
                setHour = 23;
            }
        }

        int setMin = Utils.getRandom(5, 1);
        if(hour != 23) {
            LogAds.logE(TAG, "setAlarmCurrent - TIME: " + setHour + ":" + setMin );
            // Saved before scheduling so SDF_IS_HOUR_ALARM matches the alarm just set.
            preAdsMng.setIntAds("SDF_IS_HOUR_ALARM", setHour);
            AlarmHelper.getInstance().initialize(context).schedulePendingIntent(setHour, setMin);
        }

    }

    /**
     * Schedules about ten minutes ahead. At 14:20 the minute comes from getRandom(30, 20) within
     * hour 14; past minute 49 it rolls to the next hour with a minute from getRandom(10, 1).
     */
    private void setAlarmMinute(Context context) {
        // 2. Hẹn giờ nếu có gì đó xảy ra -> Nếu lớn hơn 60 thì cộng cho giờ
        int newHour = Integer.parseInt(Utils.getCurrentTime("HH"));
        int newMin = Integer.parseInt(Utils.getCurrentTime("mm"));

        int intMin = newMin + 10;
        int newHourDouble = newHour + 1;
        int setHour = 0;
        int setMin = 0;
        // True when the current minute is 50 or more.
        if(intMin > 59) {
            // Hour trace: at 22:55 newHourDouble is 23, neither branch assigns, so the default 23
            // stands; at 23:52 it is 24 and the hour wraps to 0; at 14:50 it is 15.
            setHour = 23;
            if(newHourDouble > 23) {
                setHour = 0;
            } else {
                if(newHourDouble < 23) {
                    setHour = newHourDouble;
                }
            }
            setMin = Utils.getRandom(10, 1);
        } else {
            setHour = newHour;
            // intMin is at most 59 on this branch, so both bounds are minutes of the current hour.
            setMin = Utils.getRandom(intMin, newMin);
        }

        LogAds.logE(TAG, "setAlarmMinute - TIME: " +setHour + ":" + setMin );
        preAdsMng.setIntAds("SDF_IS_HOUR_ALARM", setHour);
        AlarmHelper.getInstance().initialize(context).schedulePendingIntent(setHour, setMin);
    }

}
