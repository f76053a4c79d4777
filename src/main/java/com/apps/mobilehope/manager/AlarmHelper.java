/*
 * Schedules and cancels one alarm that broadcasts the action ACTION_GO_NOTIFICATION at a given
 * hour and minute. Callers take the singleton and call initialize with a Context before any
 * schedule or cancel. getPendingIntent builds the same PendingIntent every time, so a new schedule
 * replaces the old alarm and cancel removes it.
 */
package com.apps.mobilehope.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class AlarmHelper {

    private static final String TAG = AlarmHelper.class.getSimpleName();
    private static AlarmHelper alarmHelper = null;
    private AlarmManager alarmManager;
    private Context context;

    public static synchronized AlarmHelper getInstance() {
        if (alarmHelper == null) {
            alarmHelper = new AlarmHelper();
        }
        return alarmHelper;
    }

    /**
     * The context is replaced on every call, but the AlarmManager is fetched only the first time.
     */
    public AlarmHelper initialize(Context context) {
        this.context = context;
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        return alarmHelper;
    }

    /**
     * Example: at 14:30:20, arguments 9 and 15 give today at 09:15:20, which is already past, so
     * the alarm is set for 09:15:20 tomorrow. Seconds and milliseconds keep their current values.
     */
    public void schedulePendingIntent(int timeStart, int timeStop) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, timeStart);
        calendar.set(Calendar.MINUTE, timeStop);
        // A time already past today is meant for tomorrow.
        if (calendar.getTimeInMillis() < now) calendar.add(Calendar.DAY_OF_YEAR, 1);
        schedulePendingIntent(calendar.getTimeInMillis(), getPendingIntent());
    }

    public void unschedulePendingIntent() {
        try {
            PendingIntent pendingIntent = getPendingIntent();
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The action and request code never change, so getBroadcast returns the matching PendingIntent
     * and updates it in place.
     */
    private PendingIntent getPendingIntent() {
        final Intent intent = new Intent("ACTION_GO_NOTIFICATION");
        return PendingIntent.getBroadcast(context, CommonVL.REQUEST_CODE_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void schedulePendingIntent(long triggerTimeMillis, PendingIntent pendingIntent) {
        LogAds.logI(TAG, "triggerTimeMillis: " + triggerTimeMillis + " - pendingIntent: " + pendingIntent);
        // From Android M the exact alarm may fire during Doze, and KitKat uses setExact because
        // plain set may be deferred from that release on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int type = AlarmManager.RTC_WAKEUP;
            alarmManager.setExactAndAllowWhileIdle(type, triggerTimeMillis, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTimeMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTimeMillis, pendingIntent);
        }
    }
}
