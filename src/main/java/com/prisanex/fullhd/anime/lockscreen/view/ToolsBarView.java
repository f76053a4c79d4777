/*
 * Runs a quick-settings panel with a clock, a brightness slider and tiles for wifi, ringer mode,
 * bluetooth, rotation lock, torch, airplane mode, mobile data and location. Construction inflates
 * the layout, sends every tile click to onClick and paints most tiles from current system state
 * through updateGui. While the panel is attached, the inner receiver repaints the wifi, data,
 * ringer and bluetooth tiles as the system broadcasts changes. A click changes a setting through
 * UtilsLock, the AudioManager or the Lantern torch, or opens a system settings screen. The boolean
 * fields cache the last state read for each tile and feed the set* painters, and the optional
 * listener hears slider touches and requests to close the lock.
 */
package com.prisanex.fullhd.anime.lockscreen.view;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.event.OnEventControlListener;
import com.prisanex.fullhd.anime.lockscreen.utils.LogUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;

import github.nisrulz.lantern.Lantern;

import java.util.concurrent.TimeUnit;

/**
 * One click handler serves the settings button and all eight tiles, choosing the action by view
 * id.
 */
public class ToolsBarView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = ToolsBarView.class.getSimpleName();

    // Hidden AudioManager action, not exposed in the public SDK
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * Kept for system services, settings reads and writes, starting activities and registering the
     * receiver.
     */
    private Context context;
    /**
     * Created once in setupControl so that every later attach can register the same instance and
     * every detach can unregister it.
     */
    private SettingControl settingControl;
    private Lantern lantern;

    /**
     * May stay null. Each direct call here checks it first, but the airplane and data clicks pass
     * it on to UtilsLock as it is.
     */
    private OnEventControlListener eventControlListener;


    //views
    private ViewOClock vocTime;
    private ImageButton ibSettings;

    /**
     * Each icon shows on or off through its colour filter and its background drawable, while the
     * text views are labels.
     */
    private ImageView ivWifi, ivVibrate, ivBluetooth, ivPortrait, ivTorch, ivAirplane, ivData, ivLocation;
    private TextView tvWifi, tvVibrate, tvBluetooth, tvPortrait, tvTorch, tvAirplane, tvData, tvLocation;
    private SeekBar sbBright;


    //values
    private boolean isNetwork, isBluetooth, isOrientation, isFlash, isAirplane, isMobileData, isGps;
    private AttributeSet attrs;

    public ToolsBarView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ToolsBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    public ToolsBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    private void initView() {
        // Attaching to this view makes the children visible to the findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.view_tool_bar, this, true);

        vocTime = findViewById(R.id.voc_time);
        ibSettings = findViewById(R.id.ib_settings);
        ivWifi = findViewById(R.id.iv_wifi);
        tvWifi = findViewById(R.id.tv_wifi);
        ivVibrate = findViewById(R.id.iv_vibrate);
        tvVibrate = findViewById(R.id.tv_vibrate);
        ivBluetooth = findViewById(R.id.iv_bluetooth);
        tvBluetooth = findViewById(R.id.tv_bluetooth);
        ivPortrait = findViewById(R.id.iv_portrait);
        tvPortrait = findViewById(R.id.tv_portrait);
        ivTorch = findViewById(R.id.iv_torch);
        tvTorch = findViewById(R.id.tv_torch);
        ivAirplane = findViewById(R.id.iv_airplane);
        tvAirplane = findViewById(R.id.tv_airplane);
        ivData = findViewById(R.id.iv_data);
        tvData = findViewById(R.id.tv_data);
        ivLocation = findViewById(R.id.iv_location);
        tvLocation = findViewById(R.id.tv_location);
        sbBright = findViewById(R.id.sb_bright);
        // Has to run after every lookup above, because it sets listeners on those views and paints
        // them.
        setupControl();
    }

    /**
     * Wires the tiles, then paints every tile from current system state. The system broadcasts are
     * registered for in onAttachedToWindow.
     */
    private void setupControl() {
        settingControl = new SettingControl();

        ibSettings.setOnClickListener(this);
        ivWifi.setOnClickListener(this);
        ivVibrate.setOnClickListener(this);
        ivBluetooth.setOnClickListener(this);
        ivPortrait.setOnClickListener(this);
        ivTorch.setOnClickListener(this);
        ivAirplane.setOnClickListener(this);
        ivData.setOnClickListener(this);
        ivLocation.setOnClickListener(this);

        // The torch is set up here as well as on attach, so that isFlashOn can be read before the
        // view is ever attached.
        lantern = new Lantern(context);
        lantern.initTorch();

        // Bluetooth is painted only here and after STATE_ON or STATE_OFF broadcasts, not in
        // updateGui.
        setBluetooth();
        vocTime.setFontsTextHour("UVNGioMayNhe_R.TTF");
        vocTime.setFontsBody("SF-Pro-Text-Light.otf");
        // In this panel this preference decides the clock format, as ViewOClock read it while it
        // was being built.
        boolean isHourTime = PreferencesUtils.getInstance(context).getBoolean("IS_TIME_FORMAT", false);
        vocTime.setFormatTime(isHourTime);

        // SCREEN_BRIGHTNESS runs 0 to 255, so a maximum of 255 maps slider progress one to one
        // onto the setting.
        sbBright.setMax(255);
        // Falls back to 0 when the setting cannot be read.
        int bright = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        sbBright.setProgress(bright);
        // The listener is set after setProgress, so the initial sync does not write the value
        // straight back to the setting.
        sbBright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every progress step of a drag is written at once, so brightness follows the
                // thumb live.
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (eventControlListener != null) {
                    // The listener is told 0 when a drag starts and 1 when it ends.
                    eventControlListener.onTouchSeekBarListener(0);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (eventControlListener != null) {
                    eventControlListener.onTouchSeekBarListener(1);
                }
            }
        });

        updateGui();
        isFlash = lantern.isFlashOn();
        setFlash();

    }

    /**
     * Re-reads and repaints the ringer, rotation, airplane, data and location tiles. Wifi,
     * bluetooth and the torch are not covered here.
     */
    public void updateGui() {
        setSound();

        //orientation
        isOrientation = UtilsLock.isOrientation(context);
        setOrientation();

        //airplane
        isAirplane = UtilsLock.isAirplane(context);
        setAirplane();

        //mobile data
        isMobileData = UtilsLock.isUserData(context);
        setMobileData();

        //gps
        isGps = UtilsLock.isGps(context);
        setGps();
    }


    /**
     * Shared painter pattern: a white MULTIPLY filter keeps the icon bright on the "on"
     * background, and grey dims it on the plain one. Only the receiver calls this one, after it
     * refreshes isNetwork.
     */
    private void setWifi() {
        if (isNetwork) {
            ivWifi.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            ivWifi.setBackgroundResource(R.drawable.bgr_button_control_bar_on);
        } else {
            ivWifi.setColorFilter(Color.parseColor("#9c9c9c"), PorterDuff.Mode.MULTIPLY);
            ivWifi.setBackgroundResource(R.drawable.bgr_button_control_bar);
        }
    }

    /**
     * Unlike the other painters, this one reads the bluetooth state itself instead of relying on a
     * field set by its caller.
     */
    private void setBluetooth() {
        isBluetooth = UtilsLock.isBluetooth();
        if (isBluetooth) {
            ivBluetooth.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            ivBluetooth.setBackgroundResource(R.drawable.bgr_button_control_bar_on);
        } else {
            ivBluetooth.setColorFilter(Color.parseColor("#9c9c9c"), PorterDuff.Mode.MULTIPLY);
            ivBluetooth.setBackgroundResource(R.drawable.bgr_button_control_bar);
        }
    }

    /**
     * The icon itself also swaps between rotation and portrait-lock.
     */
    private void setOrientation() {
        if (isOrientation) {
            ivPortrait.setImageResource(R.drawable.ic_screen_rotation);
            ivPortrait.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            ivPortrait.setBackgroundResource(R.drawable.bgr_button_control_bar_on);
        } else {
            ivPortrait.setImageResource(R.drawable.ic_screen_lock_portrait);
            ivPortrait.setColorFilter(Color.parseColor("#9c9c9c"), PorterDuff.Mode.MULTIPLY);
            ivPortrait.setBackgroundResource(R.drawable.bgr_button_control_bar);
        }
    }

    private void setFlash() {
        if (isFlash) {
            ivTorch.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            ivTorch.setBackgroundResource(R.drawable.bgr_button_control_bar_on);
        } else {
            ivTorch.setColorFilter(Color.parseColor("#9c9c9c"), PorterDuff.Mode.MULTIPLY);
            ivTorch.setBackgroundResource(R.drawable.bgr_button_control_bar);
        }
    }


    private void setAirplane() {
        if (isAirplane) {
            ivAirplane.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            ivAirplane.setBackgroundResource(R.drawable.bgr_button_control_bar_on);
        } else {
            ivAirplane.setColorFilter(Color.parseColor("#9c9c9c"), PorterDuff.Mode.MULTIPLY);
            ivAirplane.setBackgroundResource(R.drawable.bgr_button_control_bar);
        }
    }

    private void setMobileData() {
        if (isMobileData) {
            ivData.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            ivData.setBackgroundResource(R.drawable.bgr_button_control_bar_on);
        } else {
            ivData.setColorFilter(Color.parseColor("#9c9c9c"), PorterDuff.Mode.MULTIPLY);
            ivData.setBackgroundResource(R.drawable.bgr_button_control_bar);
        }
    }

    private void setGps() {
        if (isGps) {
            ivLocation.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            ivLocation.setBackgroundResource(R.drawable.bgr_button_control_bar_on);
        } else {
            ivLocation.setColorFilter(Color.parseColor("#9c9c9c"), PorterDuff.Mode.MULTIPLY);
            ivLocation.setBackgroundResource(R.drawable.bgr_button_control_bar);
        }
    }


    /**
     * Only the settled ON and OFF states repaint. The turning states only log, and a missing extra
     * falls back to ERROR, which matches no case.
     */
    private void setListenerBluetooth(Intent i) {
        switch (i.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            case BluetoothAdapter.STATE_ON:
                setBluetooth();
                LogUtils.logE(TAG, "STATE_ON");
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                LogUtils.logE(TAG, "STATE_TURNING_ON");
                break;
            case BluetoothAdapter.STATE_OFF:
                LogUtils.logE(TAG, "STATE_OFF");
                setBluetooth();
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                LogUtils.logE(TAG, "STATE_TURNING_OFF");
                break;
        }
    }

    /**
     * With no AudioManager available, the ringer tile keeps its previous look.
     */
    private void setSound() {
        AudioManager pManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (pManager != null)
            setGuiSound(pManager.getRingerMode());
    }

    /**
     * Sets icon, tint, background and label for each of the three ringer modes. Any other value
     * leaves the tile unchanged.
     */
    private void setGuiSound(int i) {
        switch (i) {
            case AudioManager.RINGER_MODE_NORMAL:
                ivVibrate.setImageResource(R.drawable.ic_sound);
                ivVibrate.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                ivVibrate.setBackgroundResource(R.drawable.bgr_button_control_bar_on);
                tvVibrate.setText("Sound");
                break;
            case AudioManager.RINGER_MODE_SILENT:
                ivVibrate.setImageResource(R.drawable.ic_mute);
                ivVibrate.setColorFilter(Color.parseColor("#9c9c9c"), PorterDuff.Mode.MULTIPLY);
                ivVibrate.setBackgroundResource(R.drawable.bgr_button_control_bar);
                tvVibrate.setText("Mute");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                ivVibrate.setImageResource(R.drawable.ic_vibration);
                ivVibrate.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                ivVibrate.setBackgroundResource(R.drawable.bgr_button_control_bar_on);
                tvVibrate.setText("Vibrate");
                break;
        }
    }

    public void setEventControlListener(OnEventControlListener eventControlListener) {
        this.eventControlListener = eventControlListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The lock is asked to close before Settings opens. NEW_TASK is needed because the
            // context may not be an Activity.
            case R.id.ib_settings: {
                if (eventControlListener != null)
                    eventControlListener.onCloseLockListener();
                Intent i = new Intent(Settings.ACTION_SETTINGS);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
            break;
            case R.id.iv_wifi:
                // The tile is not repainted here. It changes when the resulting connectivity
                // broadcast arrives.
                isNetwork = UtilsLock.isWifi(context);
                UtilsLock.setWifi(context, !isNetwork);
                break;
            case R.id.iv_vibrate: {
                AudioManager pManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (pManager != null) {
                    // Cycles sound -> vibrate -> mute -> sound
                    switch (pManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_NORMAL:
                            // The tile is painted straight away with the target mode instead of
                            // waiting for the volume broadcast.
                            UtilsLock.setMannerMode(context, AudioManager.RINGER_MODE_VIBRATE);
                            setGuiSound(AudioManager.RINGER_MODE_VIBRATE);
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            // Only this step also sets the mode directly on the AudioManager, in
                            // addition to UtilsLock.
                            pManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            UtilsLock.setMannerMode(context, AudioManager.RINGER_MODE_SILENT);
                            setGuiSound(AudioManager.RINGER_MODE_SILENT);
                            break;
                        case AudioManager.RINGER_MODE_SILENT:
                            UtilsLock.setMannerMode(context, AudioManager.RINGER_MODE_NORMAL);
                            setGuiSound(AudioManager.RINGER_MODE_NORMAL);
                            break;
                    }
                }
            }
            break;
            case R.id.iv_bluetooth:
                // Toggles from a fresh read. The tile is repainted by the STATE_ON or STATE_OFF
                // broadcast that follows.
                UtilsLock.setBluetooth(!UtilsLock.isBluetooth());
                break;
            case R.id.iv_portrait:
                // Reads the setting back after writing it, so the tile shows what the system
                // actually holds.
                UtilsLock.setOrientation(context, !UtilsLock.isOrientation(context));
                isOrientation = UtilsLock.isOrientation(context);
                setOrientation();
                break;
            case R.id.iv_torch: {
                try {
                    // The state is read before and after the switch. For example, off leads to
                    // enable, then isFlashOn is read again and the tile is painted from that. If
                    // anything throws, the stack trace is printed and the tile keeps its old look.
                    isFlash = lantern.isFlashOn();
                    if (isFlash) {
                        lantern.enableTorchMode(false).pulse(false);
                    } else {
                        lantern.enableTorchMode(true).withDelay(1L, TimeUnit.SECONDS);
                    }
                    isFlash = lantern.isFlashOn();
                    setFlash();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            break;
            case R.id.iv_airplane:
                // The airplane and data tiles are not repainted here. Data is refreshed by the
                // connectivity broadcast, airplane by updateGui.
                UtilsLock.setAirplane(context, eventControlListener);
                break;
            case R.id.iv_data:
                UtilsLock.setMobileDataState(context, eventControlListener);
                break;
            case R.id.iv_location: {
                // Unlike the settings button, this opens the screen first and asks the lock to
                // close afterwards.
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myIntent);
                if (eventControlListener != null)
                    eventControlListener.onCloseLockListener();
            }
            break;
        }
    }


    /**
     * Each attach registers for the system broadcasts and sets up the torch, which each detach
     * releases, so a panel shown again follows the system again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Wifi and data changes arrive on CONNECTIVITY_ACTION, bluetooth on ACTION_STATE_CHANGED,
        // and ringer changes on the volume action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(VOLUME_CHANGED_ACTION);
        context.registerReceiver(settingControl, intentFilter);
        // Set up again because onDetachedFromWindow cleans the torch up.
        lantern.initTorch();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (settingControl != null && context != null) {
            // Pairs with the registration in onAttachedToWindow.
            context.unregisterReceiver(settingControl);
        }

        if (lantern != null) lantern.cleanup();
        super.onDetachedFromWindow();
    }

    /**
     * As an inner class it reads and writes the panel's state fields and views directly. onReceive
     * runs on the main thread for a receiver registered this way, so view updates need no posting.
     */
    class SettingControl extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent i) {
            // A broadcast without an action is ignored.
            if (i != null && i.getAction() != null) {
                switch (i.getAction()) {
                    case VOLUME_CHANGED_ACTION:
                        setSound();
                        break;
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        // The SSID label is updated only when wifi is on and a non-empty name
                        // comes back. Otherwise the label keeps its previous text.
                        isNetwork = UtilsLock.isWifi(context);
                        setWifi();
                        if (isNetwork) {
                            String ssid = UtilsLock.getWifiName(context);
                            if (!TextUtils.isEmpty(ssid)) {
                                tvWifi.setText(ssid);
                            }
                        }
                        // Mobile data is re-checked here because toggling it also changes
                        // connectivity.
                        isMobileData = UtilsLock.isUserData(context);
                        setMobileData();
                        break;
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        setListenerBluetooth(i);
                        break;
                }
            }
        }
    }
}
