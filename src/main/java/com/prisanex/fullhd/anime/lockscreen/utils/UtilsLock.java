/*
 * Static helpers shared across the lock screen. The animate methods follow the start or finish of
 * an activity. Permission checks count anything before Android M as granted, and isPermissionApps
 * needs all of them. A background image is decoded and turned into a Palette on an AsyncTask, and
 * only a successful result reaches the listener on the main thread. The control-centre getters
 * read system managers or global settings; the setters change a setting when the app is allowed
 * to, or open its system screen and ask the listener to close the lock.
 */
package com.prisanex.fullhd.anime.lockscreen.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import androidx.palette.graphics.Palette;

import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.event.OnEventControlListener;
import com.prisanex.fullhd.anime.lockscreen.event.OnLoadColorBitmapListener;

import java.io.InputStream;
import java.text.DateFormatSymbols;

/**
 * Static helpers: screen transitions, the permission checks of the intro screen, the palette of
 * a background, the month name, and the switches of the control centre.
 */
public class UtilsLock {

    /** The new screen comes in from the right. */
    public static void animateSlideLeft(Activity activity) {
        // overridePendingTransition only takes effect when called right after startActivity or
        // finish, so these helpers belong there.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** Back: the previous screen comes in from the left. */
    public static void animateSlideRight(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public static void animateFade(Activity activity) {
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /** True when all six accesses that IntroActivity asks for are held. */
    public static boolean isPermissionApps(Context context) {
        // The checks run in this order and stop at the first missing access.
        return isDrawOverlays(context) && isWriteSettings(context) && isNotificationPolicy(context)
                && isPermissionEnable(context, new String[]{android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public static boolean isDrawOverlays(Context context) {
        // Before Android M overlay drawing is granted at install, so older systems count as
        // allowed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isWriteSettings(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public static boolean isNotificationPolicy(Context context) {
        // Notification policy access does not exist before Android M, so it counts as held there;
        // a missing NotificationManager counts as not held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.isNotificationPolicyAccessGranted();
    }

    /**
     * Every listed permission must be granted: the first denial returns false at once, and an
     * empty array returns true.
     */
    public static boolean isPermissionEnable(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Reads the image at a file path, a file or content URI, or a file:///android_asset/ URI, and
     * reports its palette on the main thread. Nothing is reported when the image cannot be read.
     */
    public static void getColorImg(final Context context, final String path, final OnLoadColorBitmapListener listener) {
        generate(listener, () -> {
            // The asset prefix is tested first because an asset path may also contain "://" and
            // would otherwise go to the content resolver. Stripping the prefix leaves the name
            // inside the assets, so prefix plus bgr_image/bgr_02.png opens bgr_image/bgr_02.png.
            if (path.startsWith(Constance.URI_ASSEST)) {
                try (InputStream in = context.getAssets().open(path.substring(Constance.URI_ASSEST.length()))) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            // Any other scheme, file or content, is opened through the content resolver, and the
            // try block closes the stream after decoding.
            if (path.contains("://")) {
                try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            // A plain path is read as a file; decodeFile gives null when it cannot, and generate
            // then reports nothing.
            return BitmapFactory.decodeFile(path);
        });
    }

    public static void getColorImg(final Context context, final int drawableId, final OnLoadColorBitmapListener listener) {
        generate(listener, () -> BitmapFactory.decodeResource(context.getResources(), drawableId));
    }

    private interface BitmapSource {
        Bitmap load() throws Exception;
    }

    private static void generate(final OnLoadColorBitmapListener listener, final BitmapSource source) {
        new AsyncTask<Void, Void, Palette>() {
            @Override
            protected Palette doInBackground(Void... voids) {
                // Runs off the main thread, where both decoding and Palette.generate happen. A
                // null bitmap or any thrown exception, a null path included, ends as a null
                // palette.
                try {
                    Bitmap bitmap = source.load();
                    return bitmap == null ? null : Palette.from(bitmap).generate();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Palette palette) {
                // onPostExecute runs on the main thread, so the listener may touch views. Null
                // results are dropped, and the listener never hears of a failure.
                if (palette != null) listener.onGenerated(palette);
            }
        }.execute();
    }

    /** "1" to "12" give the month's name. */
    public static String getMonth(String month) {
        // Integer.parseInt throws on non-digits, and "0" gives index -1, which throws. Names
        // follow the default locale.
        return new DateFormatSymbols().getMonths()[Integer.parseInt(month) - 1];
    }

    public static String getWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Null comes back when there is no manager or no connection info, or when the system hides
        // the name behind UNKNOWN_SSID.
        if (info == null || info.getSSID() == null || info.getSSID().contains(WifiManager.UNKNOWN_SSID)) return null;
        // The system wraps names it can read as UTF-8 in quotes, so "\"Home\"" becomes Home.
        return info.getSSID().replace("\"", "");
    }

    public static boolean isAirplane(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isUserData(Context context) {
        // mobile_data is read by its raw global name. A missing value reads as 0, so data counts
        // as off.
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) != 0;
    }

    public static boolean isGps(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** True when the screen turns with the device. */
    public static boolean isOrientation(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static boolean isBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Devices without Bluetooth have no default adapter and report off.
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public static void setWifi(Context context, boolean enable) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) wifiManager.setWifiEnabled(enable);
    }

    /** The AudioManager ringer modes: 0 silent, 1 vibrate, 2 normal. */
    public static void setMannerMode(Context context, int ringerMode) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The ringer is changed only with notification policy access, which Android requires
        // before an app moves the ringer into or out of silent. Without that access the call is
        // skipped and nothing is reported.
        if (manager != null && isNotificationPolicy(context)) manager.setRingerMode(ringerMode);
    }

    @SuppressWarnings("MissingPermission")
    public static void setBluetooth(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return;
        if (enable) adapter.enable();
        else adapter.disable();
    }

    public static void setOrientation(Context context, boolean autoRotate) {
        // Writing a System setting needs the write-settings access on Android M and later; without
        // it the request is dropped.
        if (isWriteSettings(context)) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, autoRotate ? 1 : 0);
        }
    }

    /** Apps cannot switch airplane mode: its settings screen opens over the closing lock. */
    public static void setAirplane(Context context, OnEventControlListener listener) {
        openSettings(context, Settings.ACTION_AIRPLANE_MODE_SETTINGS, listener);
    }

    /** Apps cannot switch mobile data: its settings screen opens over the closing lock. */
    public static void setMobileDataState(Context context, OnEventControlListener listener) {
        openSettings(context, Settings.ACTION_DATA_ROAMING_SETTINGS, listener);
    }

    private static void openSettings(Context context, String action, OnEventControlListener listener) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is not an
            // activity, such as a service.
            context.startActivity(new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lock is asked to close even when the settings screen failed to open.
        if (listener != null) listener.onCloseLockListener();
    }

    public static void openAppsLauncher(Context context, String packageName) {
        // Binds the context on the shared ManagerUtils instance and hands it the package name.
        ManagerUtils.getInstance().set(context).openAppsLaucher(packageName);
    }
}
