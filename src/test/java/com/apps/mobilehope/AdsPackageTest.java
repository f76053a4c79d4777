package com.apps.mobilehope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.apps.mobilehope.dialog.NotificationDialog;
import com.apps.mobilehope.service.MobileControlService;
import com.apps.mobilehope.view.PopupWindowView;
import com.apps.mobilehope.view.RatePopup;
import com.prisanex.fullhd.anime.lockscreen.RobolectricBase;
import com.prisanex.fullhd.anime.lockscreen.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Jobs 25 to 27, 29 and 30: the ads package as the app joins it. */
public class AdsPackageTest extends RobolectricBase {

    private MainActivity startMain() {
        grantAll();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startFlowStartsTheServiceAndShowsStoredNoticeAndBubble() throws Exception {
        adsPrefs().setStringAds("SDF_NOTIFICATION", "{\"title\":\"News\",\"content\":\"Version 6 is out\",\"versionCode\":0,\"style\":10}");
        adsPrefs().setStringAds("SDF_BUBBLE", "[{\"titleBubble\":\"Rate\",\"styleBubble\":1,\"idBubble\":\"\"}]");
        grantAll();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent service = shadowOf(app).getNextStartedService();
        while (!MobileControlService.class.getName().equals(service.getComponent().getClassName())) service = shadowOf(app).getNextStartedService();
        assertEquals(7, service.getIntExtra("INT_QA", 0));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof NotificationDialog);
        notice.findViewById(R.id.txt_ok).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        idleFor(3000);
        PopupWindow bubble = field(PopupWindowView.getInstance(), "popupWindow");
        assertTrue(bubble.isShowing());
        controller.destroy();
        assertFalse(bubble.isShowing());
    }

    @Test
    public void interstitialCounterCountsDownAndHiddenAdsStopIt() {
        adsPrefs().setIntAds("SDF_INSTALL", 2);
        RunAds.instance().showAdsI(app);
        assertEquals(1, (int) adsPrefs().getIntAds("SDF_INSTALL", 0));
        RunAds.instance().showAdsI(app);
        RunAds.instance().showAdsI(app);
        assertEquals(0, (int) adsPrefs().getIntAds("SDF_INSTALL", -1));
        adsPrefs().setIntAds("SDF_INSTALL", 2);
        RunAds.instance().isHideAds(app, true).showAdsI(app);
        assertEquals(2, (int) adsPrefs().getIntAds("SDF_INSTALL", 0));
    }

    @Test
    public void highRatingOpensTheStoreAndLowOneAsksForFeedback() {
        MainActivity main = startMain();
        RatePopup.getInstance().showPopup(main);
        idle();
        View popup = ((PopupWindow) fieldQuietly(RatePopup.getInstance(), "popupWindow")).getContentView();
        View bar = popup.findViewById(R.id.sb_rate);
        bar.layout(0, 0, 500, 100);
        touch(bar, MotionEvent.ACTION_DOWN, 60, 50);
        touch(bar, MotionEvent.ACTION_UP, 60, 50);
        popup.findViewById(R.id.txt_ok).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.et_send_rate).getVisibility());
        ((android.widget.EditText) popup.findViewById(R.id.et_send_rate)).setText("More colours please");
        popup.findViewById(R.id.txt_ok).performClick();
        assertEquals("Send done!", ShadowToast.getTextOfLatestToast());

        RatePopup.getInstance().showPopup(main);
        idle();
        popup = ((PopupWindow) fieldQuietly(RatePopup.getInstance(), "popupWindow")).getContentView();
        bar = popup.findViewById(R.id.sb_rate);
        bar.layout(0, 0, 500, 100);
        touch(bar, MotionEvent.ACTION_DOWN, 450, 50);
        touch(bar, MotionEvent.ACTION_UP, 450, 50);
        popup.findViewById(R.id.txt_ok).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void noticeIsScheduledShownAndOpensItsApp() throws Exception {
        MobileControlService service = Robolectric.buildService(MobileControlService.class).create().get();
        app.sendBroadcast(new Intent("ACTION_SETUP_ALARM").putExtra("KEY_SETUP_ALARM", 1));
        idle();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int alarmHour = adsPrefs().getIntAds("SDF_IS_HOUR_ALARM", -1);
        assertTrue(alarmHour == hour || alarmHour == (hour + 1) % 24);

        adsPrefs().setStringAds("SDF_NOTI_ADS_APP", "[{\"packageAds\":\"com.example.game\",\"nameAds\":\"Game\","
                + "\"urlIng\":\"file:///android_asset/bgr_image/bgr_02.png\",\"styleStore\":0}]");
        app.sendBroadcast(new Intent("ACTION_GO_NOTIFICATION"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Game".contentEquals(n.extras.getCharSequence("android.title"))));

        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "Game".contentEquals(n.extras.getCharSequence("android.title"))).findFirst().get().contentIntent)
                .getSavedIntent();
        service.onStartCommand(tapped, 0, 1);
        assertEquals("market://details?id=com.example.game", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("com.example.game", adsPrefs().getStringAds("SDF_CLICK_APPS", ""));
    }

    @Test
    public void bootStartsTheServiceThatSchedulesTheNotice() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MobileControlService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(MobileControlService.class, start).create().startCommand(0, 1);
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    private static Object fieldQuietly(Object target, String name) {
        try {
            return field(target, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
