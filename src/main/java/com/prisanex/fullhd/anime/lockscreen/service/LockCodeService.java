package com.prisanex.fullhd.anime.lockscreen.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.event.OnEventServiceListener;
import com.prisanex.fullhd.anime.lockscreen.event.OnLockViewListener;
import com.prisanex.fullhd.anime.lockscreen.utils.Constance;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.view.ViewPagerHorizontal;
import com.prisanex.fullhd.anime.lockscreen.view.ViewPagerVertical;

/**
 * What PinCodeService and PatternCodeService share: a full-screen overlay, built like
 * LockDefaultService's, with a two-page pager of the lock face and the code page. Codes 1 and 2
 * show the lock and the right code unlocks it; codes 3 and 4 ask for the current code and then
 * send ACTION_CHANGE_LOCK, for MainActivity to open the pattern (3) or PIN (4) change screen.
 */
public abstract class LockCodeService extends Service implements OnLockViewListener, OnEventServiceListener {

    private WindowManager windowManager;
    private View view;
    private ViewPager viewPager;
    private PreferencesUtils preferencesUtils;
    private boolean isStyleOpenLock;
    private int lockCode;

    /** The intent extra that carries the code. */
    protected abstract String codeKey();

    protected abstract PagerAdapter createAdapter(PreferencesUtils preferencesUtils);

    /** Gives the adapter the lock's colours. */
    protected abstract void setPalette(Palette.Swatch swatch);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) lockCode = intent.getIntExtra(codeKey(), lockCode);
        if (view == null) showLock();
        return START_NOT_STICKY;
    }

    private void showLock() {
        preferencesUtils = PreferencesUtils.getInstance(this);
        isStyleOpenLock = preferencesUtils.getBoolean("STYLES_OPEN_LOCKSCREEN", false);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        view = LayoutInflater.from(this).inflate(R.layout.service_lockscreen, null);

        String bgrImage = preferencesUtils.getString("BGR_LOCKSCREEN", null);
        if (!TextUtils.isEmpty(bgrImage)) {
            Glide.with(this).load(bgrImage)
                    .apply(new RequestOptions().placeholder(R.drawable.bgr_anime).centerCrop())
                    .into((ImageView) view.findViewById(R.id.imv_bgr));
        }
        viewPager = isStyleOpenLock ? new ViewPagerVertical(this) : new ViewPagerHorizontal(this);
        ((RelativeLayout) view.findViewById(R.id.rl_view_pager)).addView(viewPager);
        PagerAdapter adapter = createAdapter(preferencesUtils);
        String palette = preferencesUtils.getString("COLOR_PALETTE", null);
        if (preferencesUtils.getBoolean("IS_TAKE_COLOR", false) && !TextUtils.isEmpty(palette)) {
            Palette.Swatch swatch = new Gson().fromJson(palette, Palette.Swatch.class);
            if (swatch != null) setPalette(swatch);
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(facePage());
        ManagerUtils.getInstance().set(this).hideSystemUI(view);
        windowManager.addView(view, layoutParams);
    }

    /** The lock face is the second page of the side pager and the first of the vertical one. */
    private int facePage() {
        return isStyleOpenLock ? 0 : 1;
    }

    private void setPagingEnabled(boolean enabled) {
        if (viewPager instanceof ViewPagerHorizontal) ((ViewPagerHorizontal) viewPager).setPagingEnabled(enabled);
        if (viewPager instanceof ViewPagerVertical) ((ViewPagerVertical) viewPager).setPagingEnabled(enabled);
    }

    @Override
    public void onSetLockSuccessfullyListener() {
        if (lockCode == Constance.KEY_CHANGE_PATTERN || lockCode == Constance.KEY_CHANGE_PIN) {
            Intent changeLock = new Intent(Constance.ACTION_CHANGE_LOCK);
            changeLock.setPackage(getPackageName());
            changeLock.putExtra(Constance.OPEN_STYLE_CHANGE_LOCK, lockCode);
            sendBroadcast(changeLock);
        }
        stopSelf();
    }

    @Override
    public void onBackClickButtonListener() {
        if (viewPager != null) viewPager.setCurrentItem(facePage());
    }

    @Override
    public void onClickLockViewListener() {
    }

    /** 0: a pattern is being drawn, so the pager must not page; 1: the drawing ended. */
    @Override
    public void onTouchViewListener(int touchType) {
        setPagingEnabled(touchType != 0);
    }

    @Override
    public void onTouchSeekBarListener(int code) {
    }

    /** Closing from the control centre leads to the code page: only the code unlocks. */
    @Override
    public void onCloseLockListener() {
        onOutLockScreenListener();
    }

    /** A shortcut app opens through EventService, which locks again when the app is left. */
    @Override
    public void onClickButtonListener(String key) {
        if (!TextUtils.isEmpty(key)) {
            Intent intent = new Intent(this, EventService.class);
            intent.putExtra(Constance.KEY_SETTING_LOCK, Constance.KEY_APPS);
            intent.putExtra(Constance.KEY_OPEN_APPS_LOCK, key);
            ManagerUtils.getInstance().set(this).startService(intent);
        }
    }

    @Override
    public void onOutLockScreenListener() {
        if (viewPager != null) viewPager.setCurrentItem(1 - facePage());
    }

    @Override
    public void onPanelStateChangedListener(boolean isFolded) {
        setPagingEnabled(!isFolded);
    }

    @Override
    public void onDestroy() {
        if (view != null) windowManager.removeView(view);
        view = null;
        super.onDestroy();
    }
}
