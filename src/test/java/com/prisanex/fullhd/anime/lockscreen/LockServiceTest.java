/*
 * Exercises the lock services and the event service that starts and stops them. Lock services are
 * started with a mode number in their intent. Their view and pager are read from private fields,
 * and input goes to the BlurLockView keypad or the pattern view. Assertions follow the service and
 * activity intents recorded on the application shadow. Screen and phone broadcasts become
 * EventService commands with a number under KEY_SETTING_LOCK, and EventService turns those
 * commands into starting or stopping a lock service. Its choice depends on preferences, on a
 * running-services list faked through ActivityManager, and on usage stats faked to name the
 * foreground app.
 */
package com.prisanex.fullhd.anime.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nightonke.blurlockview.BlurLockView;
import com.prisanex.fullhd.anime.lockscreen.activity.ChangePatternActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.ChangePinCodeActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.MainActivity;
import com.prisanex.fullhd.anime.lockscreen.service.EventService;
import com.prisanex.fullhd.anime.lockscreen.service.LockDefaultService;
import com.prisanex.fullhd.anime.lockscreen.service.PatternCodeService;
import com.prisanex.fullhd.anime.lockscreen.service.PinCodeService;
import com.prisanex.fullhd.anime.lockscreen.view.ViewOClock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Jobs 6 to 11: showing the locks, unlocking them, changing a code behind them, screen and calls. */
public class LockServiceTest extends RobolectricBase {

    /**
     * Keypad button ids indexed by digit. Only 0 to 4 are listed, so typePin accepts PINs made of
     * those digits only; a higher digit throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] DIGIT_IDS = {com.nightonke.blurlockview.R.id.button_0, com.nightonke.blurlockview.R.id.button_1,
            com.nightonke.blurlockview.R.id.button_2, com.nightonke.blurlockview.R.id.button_3,
            com.nightonke.blurlockview.R.id.button_4};

    /**
     * Builds the service with its own intent carrying code under key, runs onCreate and one
     * onStartCommand with start id 1, then idles so that posted view setup has run. The tests pass
     * 2 for an ordinary lock, and 3 or 4 for a lock that guards a code change.
     */
    private <T extends Service> ServiceController<T> startLock(Class<T> type, String key, int code) {
        ServiceController<T> controller = Robolectric.buildService(type, new Intent(app, type).putExtra(key, code));
        controller.create().startCommand(0, 1);
        idle();
        return controller;
    }

    /**
     * Turns each character into an index by subtracting '0', so "1243" taps buttons 1, 2, 4, 3 in
     * that order.
     */
    private static void typePin(BlurLockView lock, String pin) {
        for (char digit : pin.toCharArray()) tap(lock.findViewById(DIGIT_IDS[digit - '0']));
    }

    /**
     * Takes the oldest unread started-service intent, or null if none is left; each call consumes
     * one.
     */
    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Replaces the faked running-services list with exactly the given classes; calling it with no
     * arguments empties the list.
     */
    private void running(Class<?>... services) {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Class<?> service : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, service);
            infos.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    /** The app the user is in now, as usage stats report it. */
    private void useApp(String packageName) {
        // Adds one daily usage entry that spans the last second and was last used now, so this
        // package becomes the most recently used one.
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
    }

    @Test
    public void screenOffShowsTheLockThatTheSettingsChoose() {
        // Flags accumulate across the cases: first no code, then pattern on, then PIN on as well.
        // The last case has both flags set and still expects the PIN service, so PIN takes
        // priority over pattern.
        prefs().setBoolean("IS_ACTIVE_LOCK", true);
        EventService events = Robolectric.buildService(EventService.class).create().get();
        String[][] cases = {{null, LockDefaultService.class.getName()},
                {"IS_ACTIVE_PATTERN", PatternCodeService.class.getName()}, {"IS_ACTIVE_PASS", PinCodeService.class.getName()}};
        for (String[] lockCase : cases) {
            if (lockCase[0] != null) prefs().setBoolean(lockCase[0], true);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            idle();
            Intent toEvents = nextService();
            // Screen off reaches EventService as code 2. The recorded intent is then handed by
            // hand to the service built above, which chooses the lock.
            assertEquals(2, toEvents.getIntExtra("KEY_SETTING_LOCK", 0));
            events.onStartCommand(toEvents, 0, 1);
            assertEquals(lockCase[1], nextService().getComponent().getClassName());
        }
    }

    /**
     * The lock's digital clock as built, and ticking again on a window after a detach: its package
     * is instrumented so that it reads the test's clock.
     */
    @Test
    @Config(instrumentedPackages = "com.prisanex.fullhd.anime.lockscreen.view")
    public void lockClockShowsTheChosenHourFormAndTwoDigitSeconds() {
        // Sets the clock to 12:46:09. The default form shows the hour as "12:" and zero-pads the
        // seconds to "09"; with IS_TIME_FORMAT on, hour 13 shows as "13:".
        Calendar time = Calendar.getInstance();
        time.set(2030, Calendar.JANUARY, 5, 12, 46, 9);
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
        View clock = LayoutInflater.from(app).inflate(R.layout.view_number_oclock, null);
        assertEquals("12:", ((TextView) clock.findViewById(R.id.txt_hour)).getText().toString());
        assertEquals("09", ((TextView) clock.findViewById(R.id.txt_second)).getText().toString());

        prefs().setBoolean("IS_TIME_FORMAT", true);
        time.set(Calendar.HOUR_OF_DAY, 13);
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
        clock = LayoutInflater.from(app).inflate(R.layout.view_number_oclock, null);
        assertEquals("13:", ((TextView) clock.findViewById(R.id.txt_hour)).getText().toString());

        ViewGroup window = Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content);
        // A view built in code rather than inflated. After attach, detach, two idle seconds,
        // attach again and one more second, the seconds read "12": 09 plus the three seconds the
        // idling advanced the clock.
        ViewOClock built = new ViewOClock(window.getContext());
        built.setFontsTextHour("UVNGioMayNhe_R.TTF");
        window.addView(built);
        window.removeView(built);
        idleFor(2000);
        window.addView(built);
        idleFor(1000);
        assertEquals("12", ((TextView) built.findViewById(R.id.txt_second)).getText().toString());
    }

    @Test
    public void defaultLockUnlocksBySwipeAndItsShortcutOpensTheApp() throws Exception {
        ServiceController<LockDefaultService> lock = startLock(LockDefaultService.class, "KEY_LOCK_DEFAULT", 2);
        // The horizontal pager opens on page 1. Moving it to page 0 is the swipe that unlocks,
        // after which the service stops itself.
        ViewPager pager = field(lock.get(), "vpHorizontal");
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        idle();
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());

        // With a launcher app installed and chosen as the left shortcut, the button is shown.
        // Tapping it starts that app, and a second later the lock service is stopped.
        installLauncherApp("com.example.phone");
        prefs().setString("KEY_LEFT_BUTTON", "com.example.phone");
        lock = startLock(LockDefaultService.class, "KEY_LOCK_DEFAULT", 2);
        View left = ((View) field(lock.get(), "view")).findViewById(R.id.ib_left);
        assertEquals(View.VISIBLE, left.getVisibility());
        left.performClick();
        assertEquals("com.example.phone", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        idleFor(1000);
        assertEquals(LockDefaultService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void pinLockOpensOnlyForTheRightPin() throws Exception {
        prefs().setString("KEY_PIN_CODE", "1234");
        ServiceController<PinCodeService> lock = startLock(PinCodeService.class, "KEY_LOCK_PIN", 2);
        BlurLockView pad = ((View) field(lock.get(), "view")).findViewById(R.id.blv_lock_pin);
        // "1243" swaps two digits, so the pad shows its error text and the service keeps running.
        // The right PIN then stops it, and in mode 2 no ACTION_CHANGE_LOCK broadcast is sent.
        typePin(pad, "1243");
        idleFor(1000);
        assertNotNull(withText(pad, "Incorrect PIN entered"));
        assertFalse(shadowOf(lock.get()).isStoppedBySelf());
        typePin(pad, "1234");
        idleFor(1000);
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> "ACTION_CHANGE_LOCK".equals(i.getAction())));
    }

    @Test
    public void patternLockOpensOnlyForTheRightPattern() throws Exception {
        prefs().setString("KEY_PATTERN_CODE", "1478");
        ServiceController<PatternCodeService> lock = startLock(PatternCodeService.class, "KEY_LOCK_PATTERN", 2);
        View page = field(lock.get(), "view");
        // 1,4,7,9 differs from the stored "1478" only in its last dot, which is enough to refuse
        // it; 1,4,7,8 matches and unlocks.
        drawPattern(page.findViewById(R.id.lv_pattern), 1, 4, 7, 9);
        assertEquals(app.getString(R.string.wrong_pattern), ((TextView) page.findViewById(R.id.txt_notification_pattern)).getText());
        idleFor(1000);
        assertFalse(shadowOf(lock.get()).isStoppedBySelf());
        drawPattern(page.findViewById(R.id.lv_pattern), 1, 4, 7, 8);
        idleFor(1000);
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
    }

    @Test
    public void verifiedCodeOpensTheChangeScreen() throws Exception {
        grantAll();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs().setString("KEY_PIN_CODE", "0412");
        prefs().setBoolean("IS_ACTIVE_PASS", true);
        // This tap starts several services. The loop skips intents until the PinCodeService one,
        // whose mode is 4, and relies on such an intent being there.
        main.findViewById(R.id.ilv_change_pass).performClick();
        Intent request = shadowOf(main).getNextStartedService();
        while (!PinCodeService.class.getName().equals(request.getComponent().getClassName())) request = shadowOf(main).getNextStartedService();
        assertEquals(4, request.getIntExtra("KEY_LOCK_PIN", 0));

        ServiceController<PinCodeService> lock = Robolectric.buildService(PinCodeService.class, request);
        lock.create().startCommand(0, 1);
        idle();
        // The right PIN in mode 4 stops the lock and opens ChangePinCodeActivity instead of only
        // unlocking.
        typePin(((View) field(lock.get(), "view")).findViewById(R.id.blv_lock_pin), "0412");
        idleFor(1000);
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        assertEquals(ChangePinCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        prefs().setString("KEY_PATTERN_CODE", "2589");
        // In mode 3 the pattern lock accepts 2,5,8,9 against the stored "2589" and opens
        // ChangePatternActivity.
        ServiceController<PatternCodeService> pattern = startLock(PatternCodeService.class, "KEY_LOCK_PATTERN", 3);
        drawPattern(((View) field(pattern.get(), "view")).findViewById(R.id.lv_pattern), 2, 5, 8, 9);
        idleFor(1000);
        assertEquals(ChangePatternActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenAndCallsTurnIntoEventCodes() {
        EventService events = Robolectric.buildService(EventService.class).create().get();
        // Each broadcast should produce one EventService intent: screen on gives 1, ringing and
        // off-hook give 5, and idle gives 1 again.
        Object[][] cases = {{new Intent(Intent.ACTION_SCREEN_ON), 1},
                {new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING), 5},
                {new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK), 5},
                {new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE), 1}};
        for (Object[] event : cases) {
            app.sendBroadcast((Intent) event[0]);
            idle();
            assertEquals(event[1], nextService().getIntExtra("KEY_SETTING_LOCK", 0));
        }

        prefs().setBoolean("IS_ACTIVE_LOCK", true);
        // With the lock on and LockDefaultService listed as running, code 5 stops it. With nothing
        // listed, code 1 starts it.
        running(LockDefaultService.class);
        events.onStartCommand(new Intent().putExtra("KEY_SETTING_LOCK", 5), 0, 1);
        assertEquals(LockDefaultService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        running();
        events.onStartCommand(new Intent().putExtra("KEY_SETTING_LOCK", 1), 0, 1);
        assertEquals(LockDefaultService.class.getName(), nextService().getComponent().getClassName());
    }

    @Test
    public void appOpenedFromTheCodeLockGoesThroughEventService() throws Exception {
        prefs().setString("KEY_PIN_CODE", "1111");
        prefs().setString("KEY_RIGHT_BUTTON", "com.example.camera");
        ServiceController<PinCodeService> lock = startLock(PinCodeService.class, "KEY_LOCK_PIN", 2);
        // The right shortcut on the PIN lock does not open the app directly. It sends EventService
        // code 6 with the package under KEY_OPEN_APPS_LOCK.
        View right = ((View) field(lock.get(), "view")).findViewById(R.id.ib_right);
        right.performClick();
        Intent toEvents = nextService();
        assertEquals(EventService.class.getName(), toEvents.getComponent().getClassName());
        assertEquals(6, toEvents.getIntExtra("KEY_SETTING_LOCK", 0));
        assertEquals("com.example.camera", toEvents.getStringExtra("KEY_OPEN_APPS_LOCK"));
        installLauncherApp("com.example.camera");
        useApp("com.example.camera");
        running(PinCodeService.class);
        // Handling code 6 stops the running PIN lock and launches the package. While usage stats
        // still name that package, no service is started a second later.
        Robolectric.buildService(EventService.class).create().get().onStartCommand(toEvents, 0, 1);
        assertEquals(PinCodeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("com.example.camera", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        idleFor(1000);
        assertEquals(null, nextService());

        // Once a different package is the most recent in usage stats, EventService is asked again
        // within a second with code 2, the screen-off code, so the lock comes back.
        useApp("com.example.launcher");
        idleFor(1000);
        Intent relock = nextService();
        assertEquals(EventService.class.getName(), relock.getComponent().getClassName());
        assertEquals(2, relock.getIntExtra("KEY_SETTING_LOCK", 0));
    }
}
