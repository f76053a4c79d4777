/*
 * Drives the ads package through the lock-screen app under Robolectric: the start-up notice and
 * bubble, the interstitial counter, rewarded video credits, the native ad's receiver, the rate
 * popup, the scheduled notice and the start on boot. Each test seeds the ads preferences and acts
 * through activities, broadcasts and services. It then checks started intents, dialogs, popups,
 * alarms, notifications and stored values. Rewarded videos are made ready by swapping the SDK ad
 * for a proxy that plays at once, and reward credits are counted by watching the ads store.
 */
package com.apps.mobilehope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.apps.mobilehope.dialog.NotificationDialog;
import com.apps.mobilehope.manager.AlarmHelper;
import com.apps.mobilehope.manager.CommonVL;
import com.apps.mobilehope.service.MobileControlService;
import com.apps.mobilehope.suggest.VideoAdsEnum;
import com.apps.mobilehope.utilsAds.AdmobV;
import com.apps.mobilehope.utilsAds.AdsVideoPull;
import com.apps.mobilehope.utilsAds.AdsVideoUtils;
import com.apps.mobilehope.utilsAds.NativeAdView;
import com.apps.mobilehope.utilsAds.PublisherI;
import com.apps.mobilehope.utilsAds.PublisherV;
import com.apps.mobilehope.view.PopupWindowView;
import com.apps.mobilehope.view.RatePopup;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.prisanex.fullhd.anime.lockscreen.RobolectricBase;
import com.prisanex.fullhd.anime.lockscreen.activity.BgrLockActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Calendar;

/** Jobs 25 to 27, 29 and 30: the ads package as the app joins it. */
public class AdsPackageTest extends RobolectricBase {

    private MainActivity startMain() {
        grantAll();
        // setup runs create, start and resume and makes the activity visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startFlowStartsTheServiceAndShowsStoredNoticeAndBubble() throws Exception {
        // The notice and bubble are stored before the activity starts, so the start flow finds
        // them.
        adsPrefs().setStringAds("SDF_NOTIFICATION", "{\"title\":\"News\",\"content\":\"Version 6 is out\",\"versionCode\":0,\"style\":10}");
        adsPrefs().setStringAds("SDF_BUBBLE", "[{\"titleBubble\":\"Rate\",\"styleBubble\":1,\"idBubble\":\"\"}]");
        grantAll();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Other services may start first, so started services are taken one by one until
        // MobileControlService comes up.
        Intent service = shadowOf(app).getNextStartedService();
        while (!MobileControlService.class.getName().equals(service.getComponent().getClassName())) service = shadowOf(app).getNextStartedService();
        assertEquals(7, service.getIntExtra("INT_QA", 0));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof NotificationDialog);
        // In this file R is the ads package's own resource class; lock-screen ids are written with
        // their full package.
        notice.findViewById(R.id.txt_ok).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        // The bubble is looked for only after the main looper has run 3 seconds on.
        idleFor(3000);
        PopupWindow bubble = field(PopupWindowView.getInstance(), "popupWindow");
        assertTrue(bubble.isShowing());
        // Destroying the activity must dismiss the bubble along with it.
        controller.destroy();
        assertFalse(bubble.isShowing());
    }

    @Test
    public void interstitialCounterCountsDownAndHiddenAdsStopIt() {
        adsPrefs().setIntAds("SDF_INSTALL", 2);
        // AdMob's app id without its interstitial id: the chain goes on to Publisher.
        adsPrefs().setStringAds("ADMOB_ID", "ca-app-pub-3940256099942544~3347511713");
        adsPrefs().setStringAds("AD_INTERSTITIAL", "/6499/example/interstitial");
        // One call takes the counter from 2 to 1.
        RunAds.instance().showAdsI(app);
        assertEquals(1, (int) adsPrefs().getIntAds("SDF_INSTALL", 0));
        RunAds.instance().showAdsI(app);
        // Two more calls end at 0. The default of -1 makes a missing key fail the check rather
        // than pass as 0.
        RunAds.instance().showAdsI(app);
        assertEquals(0, (int) adsPrefs().getIntAds("SDF_INSTALL", -1));
        assertTrue(PublisherI.getInstance().isPublisherI());
        adsPrefs().setIntAds("SDF_INSTALL", 2);
        // With ads hidden, the call leaves the counter untouched at 2.
        RunAds.instance().isHideAds(app, true).showAdsI(app);
        assertEquals(2, (int) adsPrefs().getIntAds("SDF_INSTALL", 0));
    }

    private int rewardCredits;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly. Each write
     * to SDF_REWARD counts as one credit.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener creditCounter = (store, key) -> {
        if ("SDF_REWARD".equals(key)) rewardCredits++;
    };

    /** Video ads with test ids, and each later credit of the reward counter counted. */
    private void countRewardCredits() {
        adsPrefs().setBooleanAds("SDF_IS_TEST_ADS", true);
        adsPrefs().setStringAds("AD_VIDEO", "/6499/example/rewarded-video");
        // Only writes to the CommonVL.ADS_MODE store reach the counter.
        app.getSharedPreferences(CommonVL.ADS_MODE, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(creditCounter);
    }

    /**
     * Makes a wrapper's requested rewarded video ready. Shown, it plays to its end, and the SDK
     * reports the reward, the completion and the close to the wrapper's listener.
     */
    private static void videoReady(Object wrapper, String name) throws Exception {
        Field slot = wrapper.getClass().getDeclaredField(name);
        slot.setAccessible(true);
        // The listener that the SDK ad was given is read before the swap, so the proxy reports to
        // the wrapper's own callbacks.
        RewardedVideoAdListener sdk = ((RewardedVideoAd) slot.get(wrapper)).getRewardedVideoAdListener();
        slot.set(wrapper, Proxy.newProxyInstance(RewardedVideoAd.class.getClassLoader(), new Class<?>[]{RewardedVideoAd.class},
                (ad, method, args) -> {
                    if (method.getName().equals("show")) {
                        sdk.onRewarded(null);
                        sdk.onRewardedVideoCompleted();
                        sdk.onRewardedVideoAdClosed();
                    }
                    // isLoaded answers true, and every other call returns null, which suits only
                    // methods returning void or an object.
                    return method.getName().equals("isLoaded") ? Boolean.TRUE : null;
                }));
    }

    @Test
    public void watchedVideoPaysOnceWhetherReadyOrChosen() throws Exception {
        countRewardCredits();
        BgrLockActivity activity = Robolectric.buildActivity(BgrLockActivity.class).setup().get();
        AdmobV.getInstance().initialize();
        videoReady(AdmobV.getInstance(), "mRewardedVideoAd");
        // Tapping the video button and confirming in the dialog plays the ready AdMob video, which
        // must credit exactly once.
        activity.findViewById(com.prisanex.fullhd.anime.lockscreen.R.id.ibtn_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ads_ok).performClick();
        assertEquals(1, rewardCredits);

        PublisherV.getInstance().initialize();
        videoReady(PublisherV.getInstance(), "rewardedVideoAd");
        // The same check goes through the Publisher wrapper, chosen directly: one more credit, two
        // in all.
        AdsVideoUtils.getInstance().loadVideoRewardedI(VideoAdsEnum.PUBLISHERADS);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ads_ok).performClick();
        assertEquals(2, rewardCredits);
    }

    @Test
    public void videoPullPaysOnceAndGivesEachScreenItsDialog() throws Exception {
        countRewardCredits();
        // An array lets the lambda record the callback's result.
        boolean[] rewarded = {false};
        AdsVideoPull pull = AdsVideoPull.getInstance().initialize(Robolectric.buildActivity(Activity.class).setup().get(), null);
        pull.showAdsVideo();
        Dialog firstScreens = ShadowDialog.getLatestDialog();
        // A second initialise with another activity must build a new dialog rather than reuse the
        // first one.
        pull = AdsVideoPull.getInstance().initialize(Robolectric.buildActivity(Activity.class).setup().get(), done -> rewarded[0] = done);
        pull.showAdsVideo();
        assertNotSame(firstScreens, ShadowDialog.getLatestDialog());

        // Only now is a video ready, so showing it credits once and tells the second callback
        // true.
        videoReady(AdmobV.getInstance(), "mRewardedVideoAd");
        pull.showAdsVideo();
        assertEquals(1, rewardCredits);
        assertTrue(rewarded[0]);
    }

    @Test
    public void nativeAdViewAttachedAgainListensAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdView ad = new NativeAdView(activity, Robolectric.buildAttributeSet().build());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(ad);
        content.removeView(ad);
        // After the second attach, a receiver with the simple class name NetWorkBroadCast must be
        // registered.
        content.addView(ad);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver().getClass().getSimpleName().equals("NetWorkBroadCast")));
        content.removeView(ad);
    }

    @Test
    public void highRatingOpensTheStoreAndLowOneAsksForFeedback() {
        MainActivity main = startMain();
        RatePopup.getInstance().showPopup(main);
        idle();
        View popup = ((PopupWindow) fieldQuietly(RatePopup.getInstance(), "popupWindow")).getContentView();
        View bar = popup.findViewById(R.id.sb_rate);
        // The bar is laid out 500 by 100 pixels so touch positions map onto its range; x 60 lies
        // near the low end.
        bar.layout(0, 0, 500, 100);
        touch(bar, MotionEvent.ACTION_DOWN, 60, 50);
        touch(bar, MotionEvent.ACTION_UP, 60, 50);
        popup.findViewById(R.id.txt_ok).performClick();
        // A low rating opens the feedback field, and a second OK sends the text and shows the
        // confirming toast.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.et_send_rate).getVisibility());
        ((android.widget.EditText) popup.findViewById(R.id.et_send_rate)).setText("More colours please");
        popup.findViewById(R.id.txt_ok).performClick();
        assertEquals("Send done!", ShadowToast.getTextOfLatestToast());

        RatePopup.getInstance().showPopup(main);
        idle();
        // The popup is read again after the second showPopup, so the views of the current window
        // are used.
        popup = ((PopupWindow) fieldQuietly(RatePopup.getInstance(), "popupWindow")).getContentView();
        bar = popup.findViewById(R.id.sb_rate);
        bar.layout(0, 0, 500, 100);
        // x 450 of 500 lies near the high end, and OK then opens this app's store page.
        touch(bar, MotionEvent.ACTION_DOWN, 450, 50);
        touch(bar, MotionEvent.ACTION_UP, 450, 50);
        popup.findViewById(R.id.txt_ok).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void noticeIsScheduledShownAndOpensItsApp() throws Exception {
        MobileControlService service = Robolectric.buildService(MobileControlService.class).create().get();
        // The broadcast reaches the created service, which must then schedule an alarm.
        app.sendBroadcast(new Intent("ACTION_SETUP_ALARM").putExtra("KEY_SETUP_ALARM", 1));
        idle();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int alarmHour = adsPrefs().getIntAds("SDF_IS_HOUR_ALARM", -1);
        // The stored hour may be this hour or the next, wrapping at midnight: at 23, both 23 and 0
        // pass.
        assertTrue(alarmHour == hour || alarmHour == (hour + 1) % 24);
        long before = System.currentTimeMillis();
        // After schedulePendingIntent(0, 0), the next alarm must not trigger before the time read
        // just before the call.
        AlarmHelper.getInstance().initialize(app).schedulePendingIntent(0, 0);
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() >= before);

        adsPrefs().setStringAds("SDF_NOTI_ADS_APP", "[{\"packageAds\":\"com.example.game\",\"nameAds\":\"Game\","
                + "\"urlIng\":\"file:///android_asset/bgr_image/bgr_02.png\",\"styleStore\":0}]");
        app.sendBroadcast(new Intent("ACTION_GO_NOTIFICATION"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is waited for rather than checked at once; it must carry the title
        // Game.
        waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Game".contentEquals(n.extras.getCharSequence("android.title"))));

        // The tap is replayed by handing the notification's saved content intent to the service.
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "Game".contentEquals(n.extras.getCharSequence("android.title"))).findFirst().get().contentIntent)
                .getSavedIntent();
        service.onStartCommand(tapped, 0, 1);
        assertEquals("market://details?id=com.example.game", shadowOf(app).getNextStartedActivity().getDataString());
        // The click is also recorded under SDF_CLICK_APPS.
        assertEquals("com.example.game", adsPrefs().getStringAds("SDF_CLICK_APPS", ""));
    }

    @Test
    public void bootStartsTheServiceThatSchedulesTheNotice() {
        // Boot must start MobileControlService, and starting that service must schedule an alarm.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MobileControlService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(MobileControlService.class, start).create().startCommand(0, 1);
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    /**
     * Turns reflective failures into AssertionError, so callers need no throws clause and can use
     * the read inside an expression.
     */
    private static Object fieldQuietly(Object target, String name) {
        try {
            return field(target, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
