/*
 * Builds the control centre panel as a bare view and checks that its tiles change system state:
 * ringer mode, auto-rotate, Wi-Fi, Bluetooth and brightness. It also checks that tiles for
 * settings an app cannot switch start the matching settings screen. A listener installed before
 * each test counts close-lock requests, and the last test compares that count with the number of
 * screens launched. Another test attaches, detaches and reattaches the panel on an activity's
 * content view to check that its broadcast receiver is registered again.
 */
package com.prisanex.fullhd.anime.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisanex.fullhd.anime.lockscreen.event.OnEventControlListener;
import com.prisanex.fullhd.anime.lockscreen.view.ToolsBarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 24: the control centre on the lock. */
public class ControlCentreTest extends RobolectricBase {

    /**
     * Panel under test, built with the app theme so that the themed attributes in its layout
     * resolve.
     */
    private ToolsBarView tools;
    /**
     * Count of onCloseLockListener calls. It starts at zero in each test because JUnit creates a
     * new test instance per test.
     */
    private int closed;

    @Before
    public void openPanel() {
        // Granted before the panel is constructed, so anything the panel checks while building
        // already sees the grants.
        grantAll();
        tools = new ToolsBarView(new ContextThemeWrapper(app, R.style.AppTheme));
        tools.setEventControlListener(new OnEventControlListener() {
            @Override
            public void onTouchSeekBarListener(int progress) {
            }

            @Override
            public void onCloseLockListener() {
                closed++;
            }
        });
    }

    @Test
    public void tilesSwitchWhatTheyShow() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // The vibrate tile cycles the ringer through three modes: normal to vibrate, vibrate to
        // silent (labelled "Mute"), then silent back to normal.
        tools.findViewById(R.id.iv_vibrate).performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        tools.findViewById(R.id.iv_vibrate).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals("Mute", ((TextView) tools.findViewById(R.id.tv_vibrate)).getText().toString());
        tools.findViewById(R.id.iv_vibrate).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        tools.findViewById(R.id.iv_portrait).performClick();
        // One tap on the rotation tile writes 1 to the auto-rotate setting. The default of 0 makes
        // a missing value fail the check.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));

        // Wi-Fi off while mobile data connects: the tap turns Wi-Fi on.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        tools.findViewById(R.id.iv_wifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        // A second tap turns Wi-Fi back off, so the tile toggles rather than only switching on.
        tools.findViewById(R.id.iv_wifi).performClick();
        assertFalse(wifi.isWifiEnabled());

        // The starting Bluetooth state is read rather than assumed, so the assertion only requires
        // that one tap flips it.
        boolean bluetoothBefore = BluetoothAdapter.getDefaultAdapter().isEnabled();
        tools.findViewById(R.id.iv_bluetooth).performClick();
        assertEquals(!bluetoothBefore, BluetoothAdapter.getDefaultAdapter().isEnabled());

        SeekBar brightness = tools.findViewById(R.id.sb_bright);
        // The progress is set with fromUser false, and the panel still writes that same number,
        // 42, as the system screen brightness.
        brightness.setProgress(42, false);
        assertEquals(42, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    @Test
    public void panelShownAgainFollowsTheSystemAgain() {
        ViewGroup window = Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content);
        // Adding, removing and adding again runs attach, detach and attach. The check needs a
        // receiver of class SettingControl to be registered after the second attach.
        window.addView(tools);
        window.removeView(tools);
        window.addView(tools);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver().getClass().getSimpleName().equals("SettingControl")));
        // Detaches the panel again before the test ends.
        window.removeView(tools);
    }

    @Test
    public void whatAppsCannotSwitchOpensItsSettingsAndClosesTheLock() {
        // Airplane mode, mobile data and settings each start their system screen on the
        // application and each asks to close the lock once, so closed reaches 3.
        tools.findViewById(R.id.iv_airplane).performClick();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        tools.findViewById(R.id.iv_data).performClick();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        tools.findViewById(R.id.ib_settings).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(3, closed);
    }
}
