/*
 * Drives MainActivity's settings rows, switches and dialogs, and checks preferences, started
 * services and activities, the wallpaper and the rate popup. Before each test everything is
 * granted, a fresh activity is built, and the services it started during setup are drained, so
 * later assertions see only new intents. Setting rows are item views that hold their switch under
 * one inner id, and dialogs are reached through the latest dialog shown.
 */
package com.prisanex.fullhd.anime.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.mobilehope.view.RatePopup;
import com.prisanex.fullhd.anime.lockscreen.activity.AnalogClockActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.LauncherAppsActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.MainActivity;
import com.prisanex.fullhd.anime.lockscreen.service.EventService;
import com.prisanex.fullhd.anime.lockscreen.view.TimeView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;

/** Jobs 3, 12, 13, 14, 17, 18 and 23: the main screen's settings, behaviour, style and footer. */
public class MainScreenTest extends RobolectricBase {

    /**
     * Kept so that a test can drive the lifecycle, as the pin-switch test does when it destroys
     * the screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMain() {
        grantAll();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        while (shadowOf(app).getNextStartedService() != null) ;
    }

    /**
     * Every row holds its switch under the shared sbtn_view_switchbtn id, so the row is found
     * first and the switch is then found inside it.
     */
    private CompoundButton switchOf(int id) {
        return main.findViewById(id).findViewById(R.id.sbtn_view_switchbtn);
    }

    /**
     * Taps the child at index in the latest dialog's list using the base helper tapWhereDrawn, not
     * performClick.
     */
    private static void pickRow(int index) {
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.ll_list_data);
        tapWhereDrawn(rows.getChildAt(index));
    }

    /**
     * Opens the wallpaper row, takes the first entry (which starts a chooser for a result), and
     * answers with RESULT_OK and the file's URI. The activity then shows another list, from which
     * callers pick the target.
     */
    private void pickPicture(File picture) {
        main.findViewById(R.id.ilv_wallpaper).performClick();
        pickRow(0);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void lockSwitchStartsAndStopsEventServiceAndOffClearsTheCodes() {
        // Switching on stores the flag and starts EventService.
        switchOf(R.id.sbtnv_active).setChecked(true);
        assertTrue(prefs().getBoolean("IS_ACTIVE_LOCK", false));
        assertEquals(EventService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        prefs().setString("KEY_PIN_CODE", "1234");
        prefs().setBoolean("IS_ACTIVE_PASS", true);
        // EventService is listed as running so that switching off has a service to stop. Switching
        // off also removes the PIN and clears its flag.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, EventService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        switchOf(R.id.sbtnv_active).setChecked(false);
        assertFalse(prefs().getBoolean("IS_ACTIVE_LOCK", true));
        assertNull(prefs().getString("KEY_PIN_CODE"));
        assertFalse(prefs().getBoolean("IS_ACTIVE_PASS", true));
        assertEquals(EventService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void pinSwitchNeedsTheLockOn() {
        // With the lock off, the PIN switch is reset to unchecked within 600 ms and no screen
        // opens.
        switchOf(R.id.sbtnv_set_pass).setChecked(true);
        idleFor(600);
        assertFalse(switchOf(R.id.sbtnv_set_pass).isChecked());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Either code switch flipped, then the screen left within the half second.
        switchOf(R.id.sbtnv_set_pass).setChecked(true);
        switchOf(R.id.sbtnv_set_pattern).setChecked(true);
        // The activity is destroyed before the half second ends. The idle that follows runs any
        // delayed work with the activity gone, and the test passes only if nothing throws.
        controller.pause().stop().destroy();
        idleFor(600);
    }

    @Test
    public void soundAndVibrationSwitches() {
        switchOf(R.id.sbtnv_vibration).setChecked(true);
        assertTrue(prefs().getBoolean("IS_ACTIVE_VIBRATION", false));
        // Turning vibration on also vibrates once, for 500 ms.
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        switchOf(R.id.sbtnv_sound).setChecked(true);
        assertTrue(prefs().getBoolean("IS_ACTIVE_SOUND", false));
        switchOf(R.id.sbtnv_sound).setChecked(false);
        assertFalse(prefs().getBoolean("IS_ACTIVE_SOUND", true));
    }

    @Test
    public void dateFormatUnlockStyleAndSlideTextDialogs() {
        main.findViewById(R.id.ilv_date_format).performClick();
        ((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.sbtn_date_format)).setChecked(true);
        assertTrue(prefs().getBoolean("IS_TIME_FORMAT", false));

        prefs().setString("KEY_TEXT_SLIDE", "old text");
        main.findViewById(R.id.ilv_open_lock).performClick();
        ((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.sbtn_style_open_lock)).setChecked(true);
        assertTrue(prefs().getBoolean("STYLES_OPEN_LOCKSCREEN", false));
        assertNull(prefs().getString("KEY_TEXT_SLIDE"));

        main.findViewById(R.id.ilv_text_slide).performClick();
        Dialog slide = ShadowDialog.getLatestDialog();
        EditText text = slide.findViewById(R.id.edt_text_slide);
        assertEquals("Swipe up to open", text.getText().toString());
        text.setText("Hello");
        // OK saves whatever the edit field holds.
        slide.findViewById(R.id.txt_ok).performClick();
        assertEquals("Hello", prefs().getString("KEY_TEXT_SLIDE"));
    }

    /**
     * Native graphics mode makes bitmaps decode from real pixel data for the wallpaper and palette
     * steps.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPictureBecomesLockBackgroundAndWallpaper() throws Exception {
        File picture = new File(app.getCacheDir(), "picked.png");
        // Copies a bundled background asset into a cache file that serves as the gallery pick.
        try (InputStream in = app.getAssets().open("bgr_image/bgr_01.png"); FileOutputStream out = new FileOutputStream(picture)) {
            in.transferTo(out);
        }
        pickPicture(picture);
        // Row 1 sets only the system wallpaper and leaves the lock background preference unset.
        pickRow(1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(prefs().getString("BGR_LOCKSCREEN"));

        pickPicture(picture);
        // Row 2 stores a file path as the lock background. The palette preference is filled later,
        // so the test polls for it instead of asserting at once.
        pickRow(2);
        String background = prefs().getString("BGR_LOCKSCREEN");
        assertTrue(new File(background).isFile());
        waitFor(() -> prefs().getString("COLOR_PALETTE") != null);
    }

    @Test
    public void shortcutAppIsChosenForTheLeftButton() {
        installLauncherApp("com.example.dialer");
        main.findViewById(R.id.ilv_button_call).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LauncherAppsActivity.class.getName(), open.getComponent().getClassName());
        LauncherAppsActivity apps = Robolectric.buildActivity(LauncherAppsActivity.class, open).setup().get();
        RecyclerView list = apps.findViewById(R.id.rv_mobile_apps);
        // The list shows two rows and the installed dialer is at position 1; clicking it stores
        // that package as the left shortcut.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("com.example.dialer", prefs().getString("KEY_LEFT_BUTTON"));
    }

    @Test
    public void analogClockSwitchShowsItsColoursItem() {
        View clockItem = main.findViewById(R.id.ilv_settings_gui_clock);
        // The colours row stays hidden until the analog clock switch sets STYLES_OCLOCK to 1.
        assertEquals(View.GONE, clockItem.getVisibility());
        switchOf(R.id.sbtnv_oclock).setChecked(true);
        assertEquals(1, (int) prefs().getInteger("STYLES_OCLOCK", 0));
        assertEquals(View.VISIBLE, clockItem.getVisibility());
        switchOf(R.id.sbtnv_take_color).setChecked(true);
        assertTrue(prefs().getBoolean("IS_TAKE_COLOR", false));

        // The lock face layout must inflate with a TimeView under time_view.
        View face = android.view.LayoutInflater.from(main).inflate(R.layout.view_first_lock_service, null);
        assertNotNull(face.findViewById(R.id.time_view));
        assertTrue(face.findViewById(R.id.time_view) instanceof TimeView);
    }

    @Test
    public void footerItemsOpenWhatTheySay() throws Exception {
        main.findViewById(R.id.ilv_privacy).performClick();
        // Each link row starts an intent carrying its address, the share row goes through a
        // chooser, and the styles row opens AnalogClockActivity, whose back button finishes it.
        assertEquals("https://privacy-policy.example/", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.ilv_chat).performClick();
        assertEquals("fb://messaging/" + "YOUR_FACEBOOK_PAGE_ID", shadowOf(app).getNextStartedActivity().getDataString());
        main.findViewById(R.id.ilv_facebook).performClick();
        assertEquals("https://www.facebook.com/YOUR_FACEBOOK_PAGE_ID", shadowOf(app).getNextStartedActivity().getDataString());
        main.findViewById(R.id.ilv_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        main.findViewById(R.id.ilv_styles_lock).performClick();
        Intent styles = shadowOf(main).getNextStartedActivity();
        assertEquals(AnalogClockActivity.class.getName(), styles.getComponent().getClassName());

        AnalogClockActivity screen = Robolectric.buildActivity(AnalogClockActivity.class, styles).setup().get();
        screen.findViewById(R.id.ibtn_back_app).performClick();
        assertTrue(screen.isFinishing());

        // Rating shows a popup owned by the RatePopup singleton; after idling, its private
        // popupWindow is read to confirm it is showing.
        main.findViewById(R.id.ilv_rate).performClick();
        idle();
        assertTrue(((android.widget.PopupWindow) field(RatePopup.getInstance(), "popupWindow")).isShowing());
    }
}
