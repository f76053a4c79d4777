/*
 * Maps screen-off, screen-on and connectivity broadcasts to a CommonVL code and forwards it as the
 * INT_QA extra to MobileControlService, but only while that service is already running. Screen-on
 * also broadcasts ACTION_FOR_IS_TIME, which drives the notification countdown in AlarmBroadCast.
 */
package com.apps.mobilehope.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.apps.mobilehope.manager.CommonVL;
import com.apps.mobilehope.manager.LogAds;
import com.apps.mobilehope.manager.Utils;
import com.apps.mobilehope.service.MobileControlService;

public class ScreenReceiver extends BroadcastReceiver {

    public static final String TAG = ScreenReceiver.class.getSimpleName();
    /**
     * Code for the current broadcast, with -1 meaning none of the three handled actions;
     * sendService reads it, so it must be set before that call.
     */
    public int screenOff;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reset on every call so a code from an earlier broadcast is never resent.
        screenOff = -1;
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    screenOff = CommonVL.KEY_SCREEN_OFF;
                    break;
                case Intent.ACTION_SCREEN_ON:
                    LogAds.logI(TAG, "ACTION_SCREEN_ON");
                    screenOff = CommonVL.KEY_SCREEN_ON;
                    sendDataAlarm(context);
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    screenOff = CommonVL.KEY_NETWORK;
                    break;
            }

            if (screenOff != -1) {
                sendService(context);
            }
        }
    }

    private void sendService(Context context) {
        // A stopped service is not started here; the code only reaches a running one.
        if (Utils.isServiceRunning(MobileControlService.class, context)) {
            Intent devicesScreen = new Intent(context, MobileControlService.class);
            devicesScreen.putExtra("INT_QA", screenOff);
            Utils.startService(context, devicesScreen);
        }
    }

    public static void sendDataAlarm(Context context) {
        Intent intent = new Intent();
        intent.setAction("ACTION_FOR_IS_TIME");
        // An implicit broadcast that carries only the action, with no extras.
        context.sendBroadcast(intent);
    }
}
