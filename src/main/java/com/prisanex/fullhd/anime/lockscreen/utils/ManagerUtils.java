/*
 * Collects device-level helpers behind one lazily created singleton: finding the most recent
 * foreground app, launching apps and store pages, starting and stopping services, toasts,
 * vibration, a ringtone player, setting the wallpaper and immersive mode. Instance methods work on
 * the Context last passed to set, so callers chain getInstance().set(context) before use, and that
 * context is shared by all callers until the next set. The MediaPlayer field is the only other
 * state; initMedia and stopMedia create and release it in turn. getTypeFonts and
 * isNetworkConnected are static and take their own Context.
 */
package com.prisanex.fullhd.anime.lockscreen.utils;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.prisanex.fullhd.anime.lockscreen.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ManagerUtils {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ManagerUtils managerUtils;

    /**
     * Assigned only through set(); methods that use it outside any null check or try block, such
     * as startService and isRunningService, throw if set was never called.
     */
    private Context context;

    /**
     * The ringtone player currently in use, or null; stopMedia releases it and clears the field.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized ManagerUtils getInstance() {
        if (managerUtils == null) {
            managerUtils = new ManagerUtils();
        }
        return managerUtils;
    }

    /**
     * Overwrites the context for every holder of the singleton and returns the instance so calls
     * can chain.
     */
    public ManagerUtils set(Context context) {
        this.context = context;
        return managerUtils;
    }

    /**
     * Returns the package name of the most recently used app, or null when nothing can be found or
     * any step throws. From API 22 it reads usage statistics; before that it asks for the top
     * running task.
     */
    public String loadLaucherApps() {
        String packageApps = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.
                        getSystemService(Context.USAGE_STATS_SERVICE);
                long time = System.currentTimeMillis();
                List<UsageStats> stats = null;
                if (mUsageStatsManager != null) {
                    // The window is 1000 * 1000 ms, so with time at 5,000,000 the query covers
                    // 4,000,000 to 5,000,000, about the last 16.7 minutes.
                    stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                            time - (1000 * 1000), time);
                }
                if (stats != null && stats.size() > 0) {
                    SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                    for (UsageStats usageStats : stats) {
                        // Keyed by last-used time so lastKey is the newest entry; two entries with
                        // the same timestamp collapse, and the one seen later in the list wins.
                        mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                    }
                    if (!mySortedMap.isEmpty()) {
                        packageApps = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                    }
                }
            } else {
                ActivityManager am = (ActivityManager) context.
                        getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    // An empty task list makes get(0) throw; the catch turns that into a null
                    // result.
                    packageApps = am.getRunningTasks(1).get(0).topActivity.getPackageName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageApps;
    }

    /**
     * Starts the given package's launcher activity and does nothing when the package has no launch
     * intent. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it, and CLEAR_TASK starts
     * that app's task fresh.
     */
    public void openAppsLaucher(String packageName) {
        try {
            Intent startApp = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (startApp != null) {
                startApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(startApp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides the view out over 800 ms, left when isMyPrev is false and up when true, and hides it
     * at the end; after the same 800 ms it stops the animation and the given service. With a null
     * view the service stops at once. The rope argument is replaced by the new animation handle.
     */
    public void removeLockService(final View view, boolean isMyPrev, YoYo.YoYoString rope,
                                  final Class<?> classService) {
        if (view != null) {
            Techniques animate = !isMyPrev ? Techniques.SlideOutLeft : Techniques.SlideOutUp;
            try {
                rope = YoYo.with(animate).duration(800)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                view.setVisibility(View.GONE);
                            }
                        }).playOn(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final YoYo.YoYoString finalAnimation = rope;
            // The no-argument Handler binds to the calling thread's Looper, so this method must
            // run on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (finalAnimation != null) {
                        finalAnimation.stop();
                    }
                    context.stopService(new Intent(context, classService));
                }
            }, 800);
        } else {
            context.stopService(new Intent(context, classService));
        }
    }

    /**
     * From Android O the service is started as a foreground service, so the service must call
     * startForeground shortly after or the system ends it.
     */
    public void startService(Intent intent) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Loads from the assets folder "fonts", e.g. getTypeFonts(ctx, Constance.FONTS_TIME) reads
     * fonts/UVNGioMayNhe_R.TTF.
     */
    public static Typeface getTypeFonts(Context context, String newFonts) {
        return Typeface.createFromAsset(context.getAssets(), "fonts" + File.separator + newFonts);
    }

    /**
     * Matches the fully qualified class name against each running service the ActivityManager
     * reports; on recent Android versions that list holds only this app's own services.
     */
    public boolean isRunningService(final Class<?> classService) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices
                    (Integer.MAX_VALUE)) {
                if (classService.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when no context has been set.
     */
    public void showToast(String text, int time, int type) {
        if (context != null) {
            MDToast.makeText(context, text, time, type).show();
        }
    }

    /**
     * One 500 ms buzz: API 26 and above use a one-shot VibrationEffect at default amplitude, older
     * versions the millisecond overload.
     */
    @SuppressLint("MissingPermission")
    public void vibration() {
        try {
            if (context != null) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(500);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases any current player first, so repeated calls restart the raw telephone sound instead
     * of stacking players. If create returns null, the start call throws and the catch leaves
     * mediaPlayer null.
     */
    public void initMedia() {
        stopMedia();
        if (mediaPlayer == null) {
            try {
                mediaPlayer = MediaPlayer.create(context, R.raw.telephone);
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True whenever some network is reported active; it does not check that the network reaches
     * the internet.
     */
    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager manager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null && manager.getActiveNetworkInfo() != null;
    }

    public GridLayoutManager getGridMngVertical(int spanCount) {
        GridLayoutManager gridMng = new GridLayoutManager(context, spanCount);
        gridMng.setOrientation(RecyclerView.VERTICAL);
        return gridMng;
    }

    public GridLayoutManager getGridMngHorizontal(int spanCount) {
        GridLayoutManager gridMng = new GridLayoutManager(context, spanCount);
        gridMng.setOrientation(RecyclerView.HORIZONTAL);
        return gridMng;
    }

    public void setWallpaper(String paths) {
        try {
            WallpaperManager myWallpaper = WallpaperManager.getInstance(context);
            String nowPath = paths.replaceAll(Constance.URI_ASSEST, "");
            InputStream imageStream = paths.startsWith(Constance.URI_ASSEST)
                    ? context.getAssets().open(nowPath) : new FileInputStream(paths);
            // decodeStream returns null for data it cannot decode, which leads to the
            // decode-failure toast.
            Bitmap wallpaperBitmap = BitmapFactory.decodeStream(imageStream);
            imageStream.close();
            if (wallpaperBitmap != null) {
                try {
                    myWallpaper.setBitmap(wallpaperBitmap);
                    showToast("Set wallpaper success!",
                            MDToast.LENGTH_SHORT,MDToast.TYPE_SUCCESS);
                } catch (IOException e) {
                    showToast("Failed to set Background Image",
                            MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR);
                }
            } else {
                showToast("Failed to decode image.",
                        MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies only on API 19 and above. IMMERSIVE rather than IMMERSIVE_STICKY means that once the
     * user swipes the bars back, they stay until the flags are set again.
     */
    public void hideSystemUI(View view) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Sends the ACTION_CLEAN_ACTIVITY broadcast with no extras; receivers registered for that
     * action decide what to close.
     */
    public void removeActivityTransparent() {
        Intent closeAds = new Intent();
        closeAds.setAction(Constance.ACTION_CLEAN_ACTIVITY);
        context.sendBroadcast(closeAds);
    }

    /**
     * The field is cleared even if stop or release throws, so initMedia's null check passes
     * afterwards.
     */
    public void stopMedia() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer = null;
    }

    private String getUrlFacebook(String profileId) {
        String pageUrl = "https://www.facebook.com/" + profileId;
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://page/" + profileId;
            } else { //older versions of fb app
                return "fb://facewebmodal/f?href=" + pageUrl;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return pageUrl; //normal web url
        }
    }

    /**
     * Opens a messaging URI for the FACEBOOK constant; when no app handles it, the
     * ActivityNotFoundException is caught and nothing is shown.
     */
    public void openMessage() {
        try {
            if (!TextUtils.isEmpty(Constance.FACEBOOK)) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("fb://messaging/" + Constance.FACEBOOK));
                facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(facebookIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when the constant is empty; otherwise opens the address chosen by getUrlFacebook.
     */
    public void pageFacebook() {
        try {
            if (!TextUtils.isEmpty(Constance.FACEBOOK)) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                facebookIntent.setData(Uri.parse(getUrlFacebook(Constance.FACEBOOK)));
                context.startActivity(facebookIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether usage-stats access is granted. MODE_ALLOWED gives true, and modes other than
     * ALLOWED or DEFAULT give false; MODE_DEFAULT falls back to the PACKAGE_USAGE_STATS permission
     * check on API 23 and above and counts as granted below 23. Before API 21, or if anything
     * throws, the result is also true.
     */
    public boolean isUsageaccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager)
                        context.getSystemService(Context.APP_OPS_SERVICE);
                // Stays 0 when there is no AppOpsManager; 0 equals MODE_ALLOWED, so that case
                // returns true.
                int mode = 0;
                if (appOpsManager != null) {
                    mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            android.os.Process.myUid(), context.getPackageName());
                }
                if (mode == AppOpsManager.MODE_DEFAULT) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        return context.checkCallingOrSelfPermission
                                (Manifest.permission.PACKAGE_USAGE_STATS) ==
                                PackageManager.PERMISSION_GRANTED;
                    }
                    return true;
                } else if (mode == AppOpsManager.MODE_ALLOWED) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Tries the market URI first; if no store app handles it, the catch opens the same listing on
     * the Play web site, and a failure there propagates to the caller.
     */
    public void rateApp() {
        Uri uri = Uri.parse(Constance.MARK_ID + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (Exception e) {
            Intent openRate = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" +
                            context.getPackageName()));
            openRate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openRate);
            e.printStackTrace();
        }
    }

    /**
     * Opens the developer page on the Play web site for the ACCOUNT_GOOGLE_PLAY value; a launch
     * failure is caught and printed.
     */
    public void moreApp() {
        try {
            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id="
                    + Constance.ACCOUNT_GOOGLE_PLAY);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(goToMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a text message holding the app's Play listing link through a system chooser with an
     * empty title.
     */
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Please install this " + "interesting application!");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" +
                context.getPackageName());
        context.startActivity(Intent.createChooser(sendIntent,""));
    }

}
