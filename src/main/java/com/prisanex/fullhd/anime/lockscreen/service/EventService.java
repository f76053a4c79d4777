/*
 * Runs a long-lived service that decides when to show or hide the lock-screen overlay services,
 * with SettingsBroadCast registered for screen-on, screen-off and phone-state broadcasts. Each
 * command arrives as an int extra under "KEY_SETTING_LOCK", and onStartCommand dispatches on it.
 * Screen-off starts one of three lock services chosen from preferences. Screen-on restarts a lock
 * only under the conditions below. Stop-lock stops whatever lock service is running and records
 * that in isPhoneState, which the next screen-on reads and clears. The apps command opens another
 * package and then polls the foreground launcher once a second, through the shared handler and
 * runnable, until it changes, at which point it sends itself a screen-off command.
 */
package com.prisanex.fullhd.anime.lockscreen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.prisanex.fullhd.anime.lockscreen.broadcast.SettingsBroadCast;
import com.prisanex.fullhd.anime.lockscreen.utils.Constance;
import com.prisanex.fullhd.anime.lockscreen.utils.LogUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;

public class EventService extends Service {
    private static final String TAG = EventService.class.getSimpleName();
    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private SettingsBroadCast settingsBroadCast;
    private PreferencesUtils preferencesUtils;
    private ManagerUtils utils;

    // check xem app vừa mở có phải là màn hình lock không
    private Handler handler = new Handler();
    /**
     * Polling step started only by the KEY_APPS case, which sets packageLaucher first, so the
     * field is non-null here. While the loaded launcher package still equals packageLaucher, the
     * step reposts itself 1000 ms later. Once a different non-empty package appears, it sends
     * KEY_SCREEN_OFF to this service and stops. An empty result neither reposts nor locks, which
     * also ends polling.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String packageName = utils.loadLaucherApps();
            if (!TextUtils.isEmpty(packageName)) {

                // nếu khác thì sẽ dừng lại ko scan nữa
                if (!packageLaucher.equals(packageName)) {

                    Intent intent = new Intent(EventService.this, EventService.class);
                    intent.putExtra("KEY_SETTING_LOCK", Constance.KEY_SCREEN_OFF);
                    utils.startService(intent);

                    if (handler != null) {
                        if (runnable != null) handler.removeCallbacks(runnable);
                    }
                } else {
                    if (handler != null) handler.postDelayed(runnable, 1_000);
                }
            }
        }
    };
    /**
     * Package most recently opened through KEY_APPS; the runnable compares against it.
     */
    private String packageLaucher;
    /**
     * True only after KEY_STOP_LOCK actually stopped a running lock service; KEY_SCREEN_ON
     * consumes it and resets it to false.
     */
    private boolean isPhoneState;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // init Channel Foreground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the channel must exist before the notification is built on it, and
            // startForeground needs a non-zero id such as 2.
            String chancelID = "2507";
            String chName = "AnimeWallpaper4kFullHDLockScreen";
            NotificationChannel chancel = new NotificationChannel(chancelID, chName, NotificationManager.IMPORTANCE_NONE);
            chancel.setLightColor(Color.BLUE);
            chancel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) manager.createNotificationChannel(chancel);
            Notification notification = new NotificationCompat.Builder(this, chancelID)
                    .setOngoing(true).setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE).build();
            startForeground(2, notification);
        }

        // ADD FILTER BORAD CAST com.prisanex.fullhd.anime.lockscreen
        settingsBroadCast = new SettingsBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Screen on/off broadcasts are delivered only to receivers registered at runtime, so
        // registration happens here rather than in the manifest.
        registerReceiver(settingsBroadCast, intentFilter);

        // init
        preferencesUtils = PreferencesUtils.getInstance(this);
        // onCreate runs before any onStartCommand, so preferencesUtils and utils are ready when
        // commands arrive.
        utils = ManagerUtils.getInstance().set(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Missing extra defaults to 0, which falls into case 0 and does nothing.
            int valueEvent = intent.getIntExtra("KEY_SETTING_LOCK", 0);
            LogUtils.logE(TAG, "action: " + valueEvent);
            switch (valueEvent) {
                case 0:
                    break;
                case Constance.KEY_SCREEN_OFF:
                    // Lock off means nothing starts. With lock on, PIN wins over pattern: if both
                    // IS_ACTIVE_PASS and IS_ACTIVE_PATTERN are true, PinCodeService starts; if
                    // neither is true, LockDefaultService does.
                    boolean isLock = preferencesUtils.getBoolean("IS_ACTIVE_LOCK", false);
                    boolean isPIN = preferencesUtils.getBoolean("IS_ACTIVE_PASS", false);
                    boolean isPattern = preferencesUtils.getBoolean("IS_ACTIVE_PATTERN", false);
                    if (isLock) {
                        Intent startIntent = new Intent();
                        if (isPIN) {
                            startIntent.setClass(this, PinCodeService.class);
                            startIntent.putExtra("KEY_LOCK_PIN", Constance.KEY_SCREEN_OFF);
                        } else if (isPattern) {
                            startIntent.setClass(this, PatternCodeService.class);
                            startIntent.putExtra("KEY_LOCK_PATTERN", Constance.KEY_SCREEN_OFF);
                        } else {
                            startIntent.setClass(this, LockDefaultService.class);
                            startIntent.putExtra("KEY_LOCK_DEFAULT", Constance.KEY_SCREEN_OFF);
                        }
                        startService(startIntent);
                    }
                    break;
                case Constance.KEY_SCREEN_ON:
                    boolean isUnLock = preferencesUtils.getBoolean("IS_ACTIVE_LOCK", false);
                    boolean isUnPIN = preferencesUtils.getBoolean("IS_ACTIVE_PASS", false);
                    boolean isUnPattern = preferencesUtils.getBoolean("IS_ACTIVE_PATTERN", false);
                    // Relocks either when the lock is enabled and a previous stop set
                    // isPhoneState, or when any lock service is still running. Example: lock on,
                    // isPhoneState false, no lock service running gives no restart.
                    if ((isUnLock && isPhoneState)
                            || utils.isRunningService(PinCodeService.class)
                            || utils.isRunningService(PatternCodeService.class)
                            || utils.isRunningService(LockDefaultService.class)) {
                        Intent startIntent = new Intent();
                        if (isUnPIN) {
                            startIntent.setClass(this, PinCodeService.class);
                            startIntent.putExtra("KEY_LOCK_PIN", Constance.KEY_SCREEN_ON);
                        } else if (isUnPattern) {
                            startIntent.setClass(this, PatternCodeService.class);
                            startIntent.putExtra("KEY_LOCK_PATTERN", Constance.KEY_SCREEN_ON);
                        } else {
                            startIntent.setClass(this, LockDefaultService.class);
                            startIntent.putExtra("KEY_LOCK_DEFAULT", Constance.KEY_SCREEN_ON);
                        }
                        startService(startIntent);
                        // Cleared so that a later screen-on without a new stop only relocks if a
                        // lock service is running.
                        isPhoneState = false;
                    }
                    break;
                // Stops every lock service that is running; isPhoneState ends true if at least one
                // was stopped.
                case Constance.KEY_STOP_LOCK:
                    if (utils.isRunningService(PinCodeService.class)) {
                        stopService(new Intent(this, PinCodeService.class));
                        isPhoneState = true;
                    }
                    if (utils.isRunningService(PatternCodeService.class)) {
                        stopService(new Intent(this, PatternCodeService.class));
                        isPhoneState = true;
                    }
                    if (utils.isRunningService(LockDefaultService.class)) {
                        stopService(new Intent(this, LockDefaultService.class));
                        isPhoneState = true;
                    }
                    break;
                case Constance.KEY_APPS:
                    String packageApps = intent.getStringExtra("KEY_OPEN_APPS_LOCK");
                    if (!TextUtils.isEmpty(packageApps)) {
                        // Only the pattern and PIN services are stopped here; LockDefaultService
                        // is left running.
                        if (utils.isRunningService(PatternCodeService.class))
                            stopService(new Intent(this, PatternCodeService.class));
                        if (utils.isRunningService(PinCodeService.class))
                            stopService(new Intent(this, PinCodeService.class));
                        packageLaucher = packageApps;
                        utils.openAppsLaucher(packageApps);
                        // First check after one second, giving the opened app time to reach the
                        // foreground.
                        handler.postDelayed(runnable, 1_000);
                    }
                    break;
            }
        }
        // START_STICKY lets the system recreate the service with a null intent, which the null
        // check above turns into a no-op.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cancels pending polling so the runnable cannot run after the service is gone.
        if (handler != null) {
            if (runnable != null) handler.removeCallbacks(runnable);
        }
        // Registration happens in onCreate, so unregistering here balances it.
        if (settingsBroadCast != null) unregisterReceiver(settingsBroadCast);
        super.onDestroy();
    }

}
