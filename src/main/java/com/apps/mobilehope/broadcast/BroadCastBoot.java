/*
 * Starts MobileControlService through Utils.startService whenever this receiver gets a broadcast.
 */
package com.apps.mobilehope.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.apps.mobilehope.manager.Utils;
import com.apps.mobilehope.service.MobileControlService;

public class BroadCastBoot extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentService = new Intent(context, MobileControlService.class);
        Utils.startService(context, intentService);
    }
}
