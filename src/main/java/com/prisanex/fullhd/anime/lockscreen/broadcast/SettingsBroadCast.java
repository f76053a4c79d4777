package com.prisanex.fullhd.anime.lockscreen.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.prisanex.fullhd.anime.lockscreen.service.EventService;
import com.prisanex.fullhd.anime.lockscreen.utils.Constance;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;

/**
 * Registered by EventService. Turns screen and call events into its codes: screen off shows the
 * lock, screen on refreshes it, a ringing or answered call takes the lock away and the call's end
 * brings it back.
 */
public class SettingsBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        int code;
        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_OFF:
                code = Constance.KEY_SCREEN_OFF;
                break;
            case Intent.ACTION_SCREEN_ON:
                code = Constance.KEY_SCREEN_ON;
                break;
            case Constance.ACTION_PHONE_STATE:
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                    code = Constance.KEY_SCREEN_ON;
                } else if (state != null) {
                    code = Constance.KEY_STOP_LOCK;
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        Intent eventIntent = new Intent(context, EventService.class);
        eventIntent.putExtra(Constance.KEY_SETTING_LOCK, code);
        ManagerUtils.getInstance().set(context.getApplicationContext()).startService(eventIntent);
    }
}
