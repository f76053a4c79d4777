package com.apps.mobilehope.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.mobilehope.R;
import com.apps.mobilehope.object.ObjectAdsNotiData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers of the ads package: network and service checks, random numbers, times, toasts,
 * and the store, web, Facebook, share and e-mail intents.
 */
public class Utils {

    private static final Random RANDOM = new Random();

    public static boolean networkconection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** From Android O a service started so must call startForeground soon after. */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) return true;
        }
        return false;
    }

    /** This app's version code, or 0 when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** A random number from min to max, both included. */
    public static int getRandom(int max, int min) {
        return max <= min ? min : min + RANDOM.nextInt(max - min + 1);
    }

    public static String removeUTF8BOM(String text) {
        return text != null && text.startsWith("\uFEFF") ? text.substring(1) : text;
    }

    public static ArrayList<ObjectAdsNotiData> ConvertJsonToObjectAds(String json) {
        ArrayList<ObjectAdsNotiData> list = new Gson().fromJson(json, new TypeToken<ArrayList<ObjectAdsNotiData>>() {
        }.getType());
        return list == null ? new ArrayList<ObjectAdsNotiData>() : list;
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The app's icon, for notices and as the bubble's fallback image. */
    public static int getDrawableImage() {
        return R.drawable.iconapp;
    }

    /** The time now in the given pattern, e.g. "HH" gives the hour 00 to 23. */
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static String hmsTimeFormatter(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** True when the Facebook app is installed, which Facebook's ads need. */
    public static boolean isFaceBookApps(Context context) {
        return isPackageInstalled("com.facebook.katana", context);
    }

    /**
     * Reads what the maker keeps hidden (the ads setup, the ads-id text, the feedback address).
     * This build has no means to read it and gives back nothing, which every caller treats as no
     * data.
     */
    public static String decode(String text) {
        return null;
    }

    public static void showToastAds(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToastLongAds(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /** A toast with the given icon: watch a video to get more turns. */
    @SuppressWarnings("deprecation")
    public static void showToastCustom(Activity activity, int iconId) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(0xDD000000);
        layout.setPadding(24, 16, 24, 16);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconId);
        layout.addView(icon, new LinearLayout.LayoutParams(64, 64));
        TextView text = new TextView(activity);
        text.setText("Watch a video to get more turns");
        text.setTextColor(0xFFFFFFFF);
        text.setPadding(16, 0, 0, 0);
        layout.addView(text);
        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void coppyString(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    private static void startView(Context context, String uri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUrlWeb(Context context, String url) {
        startView(context, url);
    }

    /**
     * Opens an app's store page: style 0 Google Play (its app first, the web page when it is
     * missing), style 1 Amazon.
     */
    public static void utilRateMng(Context context, String packageName, int style) {
        if (style == CommonVL.STYLE_DEFAULT) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonVL.MARKET_RATE + packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                startView(context, CommonVL.URL_GOOGLE_PLAY + packageName);
            }
        } else {
            startView(context, CommonVL.URL_AMAZON_APP + packageName);
        }
    }

    /** A developer's apps: style 0 on Google Play, style 1 on Amazon. */
    public static void moreApp(Context context, String developerId, int style) {
        startView(context, style == 0 ? CommonVL.MAKER_DEVELOPER + developerId
                : CommonVL.URL_AMAZON_APP + developerId + "&showAll=1");
    }

    /** The address of a Facebook page: in the Facebook app when it is installed, else on the web. */
    public static String getOpenFacebook(Context context, String pageId) {
        return isFaceBookApps(context) ? "fb://page/" + pageId : "https://www.facebook.com/" + pageId;
    }

    public static void openMessageFb(Context context, String pageId) {
        startView(context, "fb://messaging/" + pageId);
    }

    /** Shares the text, or this app's store page when there is none. */
    public static void shareApps(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                TextUtils.isEmpty(text) ? CommonVL.URL_GOOGLE_PLAY + context.getPackageName() : text);
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void sendEmail(Activity activity, String content, String address) {
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address))
                .putExtra(Intent.EXTRA_SUBJECT, "Feedback " + activity.getPackageName())
                .putExtra(Intent.EXTRA_TEXT, content);
        try {
            activity.startActivity(Intent.createChooser(email, null));
        } catch (Exception e) {
            showToastAds(activity, "No e-mail app", Toast.LENGTH_SHORT);
        }
    }
}
