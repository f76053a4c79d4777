/*
 * Shared setup and helpers for the app's Robolectric tests. Before each test it records the
 * application and sets to null every static, non-final field whose type is exactly its own class,
 * in each listed class, so instances left in those fields by an earlier test are dropped. The
 * helpers grant the intro accesses, register launcher apps in the shadow package manager, run the
 * main looper and synthesize touches. tap, tapWhereDrawn and drawPattern all go through touch,
 * which builds one MotionEvent per call and recycles it after dispatch. waitFor mixes looper runs
 * with real sleeps so that work on other threads can finish.
 */
package com.prisanex.fullhd.anime.lockscreen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.mobilehope.manager.SharedPreAds;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a phone-sized screen, the app's singletons cleared before each test (the
 * sandbox keeps static fields between tests), and steps a user takes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class RobolectricBase {

    /**
     * clearSingletons resolves these names with Class.forName, so a name that does not resolve
     * throws ClassNotFoundException and every test in a subclass fails before it starts. Only a
     * field typed as the listed class itself is cleared, so an instance kept under an interface or
     * superclass type stays.
     */
    private static final String[] SINGLETONS = {
            "com.prisanex.fullhd.anime.lockscreen.database.AppDatabase",
            "com.prisanex.fullhd.anime.lockscreen.dialog.ListDataDialog",
            "com.prisanex.fullhd.anime.lockscreen.loadweb.HttpsBgr",
            "com.prisanex.fullhd.anime.lockscreen.fragment.FooterFragment",
            "com.prisanex.fullhd.anime.lockscreen.fragment.SettingsFragment",
            "com.prisanex.fullhd.anime.lockscreen.fragment.HeaderFragment",
            "com.prisanex.fullhd.anime.lockscreen.fragment.SetupGuiFragment",
            "com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils",
            "com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils",
            "com.apps.mobilehope.database.DatabaseClient",
            "com.apps.mobilehope.utilsAds.StartappAdsV", "com.apps.mobilehope.utilsAds.PublisherV",
            "com.apps.mobilehope.utilsAds.FacebookV", "com.apps.mobilehope.utilsAds.AdsVideoUtils",
            "com.apps.mobilehope.utilsAds.StartappAds", "com.apps.mobilehope.utilsAds.AdsUtils",
            "com.apps.mobilehope.utilsAds.AdsVideoPull", "com.apps.mobilehope.utilsAds.FacebookI",
            "com.apps.mobilehope.utilsAds.AdmobV", "com.apps.mobilehope.utilsAds.AdmobI",
            "com.apps.mobilehope.utilsAds.PublisherI", "com.apps.mobilehope.RunAds",
            "com.apps.mobilehope.manager.AlarmHelper", "com.apps.mobilehope.manager.SharedPreAds",
            "com.apps.mobilehope.manager.BillingUtils", "com.apps.mobilehope.manager.NotificationMng",
            "com.apps.mobilehope.view.RatePopup", "com.apps.mobilehope.view.PopupWindowView",
            "com.apps.mobilehope.utilsAdsApps.MethorAdsApps",
            "com.intentfilter.androidpermissions.PermissionManager"};

    /**
     * Set at the start of clearSingletons and read by prefs, adsPrefs and installLauncherApp, so
     * those helpers only work once that method has run.
     */
    protected Application app;

    @Before
    public void clearSingletons() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // For a class Foo, a field "static Foo instance" is cleared, while "static Object
                // lock", "static Bar helper" and any final field are kept. Field.set on a static
                // final field throws IllegalAccessException, so the final check also keeps the
                // loop from failing.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == type) {
                    field.setAccessible(true);
                    // The null target is allowed because the field is static.
                    field.set(null, null);
                }
            }
        }
    }

    /** The six accesses that the intro screen asks for. */
    public static void grantAll() {
        // Static, so it can be called before an activity is built and from classes that do not
        // extend this base. Four runtime permissions, overlay drawing and notification policy
        // access make up the six.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
    }

    /** An installed app that the launcher can open. */
    protected void installLauncherApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // The activity is named after the package, e.g. com.example gives com.example.Main. The
        // activity and the installed package share one ApplicationInfo.
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), info);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = info.activityInfo.applicationInfo;
        // Installing the package as well lets lookups by package name find it, not only the
        // launcher intent.
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
    }

    protected PreferencesUtils prefs() {
        // Looked up on each call rather than kept in a field.
        return PreferencesUtils.getInstance(app);
    }

    protected SharedPreAds adsPrefs() {
        // Passes the current application on each call and returns what set gives back.
        return SharedPreAds.getInstance().set(app);
    }

    protected static void idle() {
        // Runs only the tasks due now. idleFor also moves the clock, so idleFor(500) runs a task
        // posted with a 300 ms delay.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 15 seconds of wall-clock time. The condition is checked first, so one that
        // already holds returns without idling. With 20 ms sleeps that allows roughly 750 rounds
        // before fail throws AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            Thread.sleep(20);
        }
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    protected static void tap(View view) {
        // Dispatches straight to the view in its own coordinates, bypassing parents and anything
        // drawn over it. A 200 by 100 view is touched at (100, 50).
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Taps a view where it is drawn, through the root of its window, as a finger would. */
    protected static void tapWhereDrawn(View view) {
        // Idling first lets pending layout run, so getLocationInWindow reports the drawn position.
        // Sending the touch to the root lets dispatch reach whatever is on top at that point.
        // Idling afterwards runs the click that View posts on ACTION_UP.
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y);
        touch(view.getRootView(), MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** The first view under root whose text is the given one. */
    protected static View withText(View root, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too. The search
        // is depth-first in child order, returns the first match and gives null when nothing
        // matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Draws a pattern through the given nodes (1 to 9) of a 3 by 3 view. */
    protected static void drawPattern(View lock, int... nodes) {
        // Node n lies in column (n-1)%3 and row (n-1)/3, at the centre of its cell. On a 300 by
        // 300 view the cell is 100, so node 6 is at (250, 150). The first node gets DOWN, the rest
        // MOVE, and the last also gets UP at the same point. A single node gives DOWN then UP, and
        // no nodes send nothing.
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        for (int i = 0; i < nodes.length; i++) {
            float x = cell * ((nodes[i] - 1) % 3 + 0.5f), y = cell * ((nodes[i] - 1) / 3 + 0.5f);
            touch(lock, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == nodes.length - 1) touch(lock, MotionEvent.ACTION_UP, x, y);
        }
    }

    /** A private field of an object, such as a service's overlay view. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object target, String name) throws Exception {
        // Walks up from the runtime class, so a field declared in a parent is found. A subclass
        // field hides a parent field of the same name. A wrong T shows up as a ClassCastException
        // at the caller.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Reached once the walk passes Object without a match.
        throw new NoSuchFieldException(name);
    }
}
