/*
 * Shows a full-screen overlay window, above the keyguard, that acts as a swipeable lock screen,
 * and removes it when the service is destroyed. onCreate builds the window parameters and inflates
 * the layout. initService then places a ViewPager in it: horizontal or vertical depending on the
 * "STYLES_OPEN_LOCKSCREEN" preference, fed by DefaultAdapter. Swiping fades the background and the
 * adapter's text. Landing on the unlock page stops the service, which runs onDestroy and removes
 * the overlay. Colors for the adapter come from a Palette swatch cached as JSON in preferences, or
 * extracted asynchronously from the background image on first use.
 */
package com.prisanex.fullhd.anime.lockscreen.service;

import static android.view.WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
import static android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
import static android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
import static android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
import static android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
import static android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
import static android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
import static android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
import static android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
import static android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.nightonke.blurlockview.BlurView;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.adapter.DefaultAdapter;
import com.prisanex.fullhd.anime.lockscreen.event.OnEventServiceListener;
import com.prisanex.fullhd.anime.lockscreen.event.OnLoadColorBitmapListener;
import com.prisanex.fullhd.anime.lockscreen.utils.LogUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;
import com.prisanex.fullhd.anime.lockscreen.view.ViewPagerHorizontal;
import com.prisanex.fullhd.anime.lockscreen.view.ViewPagerVertical;

public class LockDefaultService extends Service {
    private static final String TAG = LockDefaultService.class.getSimpleName();
    private View view;
    private WindowManager windowManager;
    private PreferencesUtils preferencesUtils;
    private ManagerUtils managerUtils;
    private YoYo.YoYoString yoString;
    private ViewPagerHorizontal vpHorizontal;
    private ViewPagerVertical vpVertical;
    /**
     * Cached copy of "STYLES_OPEN_LOCKSCREEN"; false selects the horizontal pager, true the
     * vertical one. getViewPager refreshes it on every call.
     */
    private boolean isStyleOpenLock;
    private DefaultAdapter screenAdapter;
    private ImageView mImvBgr;
    private String bgrImage;
    private int systemUiFlags;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        int styles;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Overlay windows need TYPE_APPLICATION_OVERLAY from O onward; older versions use
            // TYPE_SYSTEM_ALERT.
            styles = TYPE_APPLICATION_OVERLAY;
        } else {
            styles = TYPE_SYSTEM_ALERT;
        }
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags = FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | FLAG_TRANSLUCENT_STATUS;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = FLAG_TRANSLUCENT_STATUS;
        }
        int baseFlags = FLAG_TRANSLUCENT_NAVIGATION | FLAG_HARDWARE_ACCELERATED | FLAG_DISMISS_KEYGUARD |
                FLAG_SHOW_WHEN_LOCKED | FLAG_WATCH_OUTSIDE_TOUCH | FLAG_FULLSCREEN | FLAG_LAYOUT_NO_LIMITS |
                FLAG_LAYOUT_IN_SCREEN | FLAG_NOT_TOUCH_MODAL | FLAG_NOT_FOCUSABLE | FLAG_BLUR_BEHIND |
                FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        // Adding acts like OR here only because neither version-specific bit appears in baseFlags.
        // A bit present in both sets would carry into the wrong flag.
        if (flags != 0) flags += baseFlags;
        else flags = baseFlags;
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                styles, flags, PixelFormat.TRANSLUCENT);

        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The view must be inflated before initService, which looks up its children, and before
        // addView shows it.
        view = LayoutInflater.from(this).inflate(R.layout.service_lockscreen, null);
        initService();
        windowManager.addView(view, layoutParams);

        // Stored in a field so the visibility listener can reapply the same flags each time the
        // system bars return.
        systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        // re-apply the fullscreen flags whenever the system bars come back
        view.setOnSystemUiVisibilityChangeListener(visibility -> {
            // The fullscreen bit is clear when the system has shown the bars again, for example
            // after a swipe from the edge.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                LogUtils.logE(TAG, "SYSTEM_UI_FLAG_FULLSCREEN");
                view.setSystemUiVisibility(systemUiFlags);
            }
        });
    }

    /**
     * Wires the pager, the adapter callbacks and the background image into the inflated view. The
     * utilities must be assigned before the first getViewPager call, because that method reads
     * preferences.
     */
    private void initService() {
        mImvBgr = view.findViewById(R.id.imv_bgr);
        BlurView mBvView = view.findViewById(R.id.bv_view);
        RelativeLayout mRlStyles = view.findViewById(R.id.rl_styles);

        RelativeLayout rl_view_pager = view.findViewById(R.id.rl_view_pager);
        managerUtils = ManagerUtils.getInstance().set(this);
        preferencesUtils = PreferencesUtils.getInstance(this);
        // getViewPager creates the pager lazily and returns the same instance on later calls while
        // the style preference is unchanged.
        rl_view_pager.addView(getViewPager());
        isStyleOpenLock = preferencesUtils.getBoolean("STYLES_OPEN_LOCKSCREEN", false);
        screenAdapter = new DefaultAdapter(this, preferencesUtils, new OnEventServiceListener() {
            @Override
            public void onClickButtonListener(String packageApp) {
                if (!TextUtils.isEmpty(packageApp)) {
                    LogUtils.logE(TAG, "packageApp: " + packageApp);
                    UtilsLock.openAppsLauncher(LockDefaultService.this, packageApp);
                    // Opens the chosen app and then tears down this lock through
                    // removeLockService.
                    managerUtils.removeLockService(view, isStyleOpenLock, yoString, LockDefaultService.class);
                }
            }

            @Override
            public void onCloseLockListener() {
                managerUtils.removeLockService(view, isStyleOpenLock, yoString, LockDefaultService.class);
            }

            @Override
            public void onPanelStateChangedListener(boolean isDragging) {
                setPanelStateChangedListener(isDragging);
            }

            @Override
            public void onOutLockScreenListener() {
                // Moves to the page that setPageSelected treats as unlocked: 0 for horizontal, 1
                // for vertical. The page-change listener then stops the service.
                if (!isStyleOpenLock) {
                    getViewPager().setCurrentItem(0);
                } else {
                    getViewPager().setCurrentItem(1);
                }
            }

            @Override
            public void onTouchSeekBarListener(int code) {

            }
        });
        getViewPager().setAdapter(screenAdapter);

        // Horizontal starts on page 1 so that swiping back to page 0 unlocks. Vertical stays on
        // the default page 0 and unlocks at page 1.
        if (!isStyleOpenLock) {
            getViewPager().setCurrentItem(1);
        }

        if (vpVertical != null) {
            vpVertical.setPageTransformer(true, new ZoomInTransformer());
        }

        // Runs before the window is added; the listener in onCreate keeps the bars hidden
        // afterwards.
        managerUtils.hideSystemUI(view);

        bgrImage = preferencesUtils.getString("BGR_LOCKSCREEN", null);
        LogUtils.logE(TAG, "bgrImage: " + bgrImage);
        // With no saved background, the image the layout already holds stays in place. Otherwise
        // the bundled drawable shows while Glide loads the saved one.
        if (!TextUtils.isEmpty(bgrImage)) {
            Glide.with(this)
                    .load(bgrImage)
                    .apply(new RequestOptions().placeholder(R.drawable.bgr_anime).centerCrop())
                    .apply(new RequestOptions().centerCrop())
                    .into(mImvBgr);
        }

        // SỰ KIỆN
        // SỰ KIỆN KHI VUỐT DỌC HOẶC NGANG
        getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                setPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                setPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setColorLock();
    }

    /**
     * Freezes both pagers while the adapter reports a panel drag, so the drag is not taken as a
     * page swipe. Paging is re-enabled when the drag ends.
     */
    private void setPanelStateChangedListener(boolean isDragging) {
        if (isDragging) {
            if (vpHorizontal != null) vpHorizontal.setPagingEnabled(false);
            if (vpVertical != null) vpVertical.setPagingEnabled(false);
        } else {
            if (vpHorizontal != null) vpHorizontal.setPagingEnabled(true);
            if (vpVertical != null) vpVertical.setPagingEnabled(true);
        }
    }

    /**
     * Only the scroll between pages 0 and 1 fades, and the fade always drops toward the unlock
     * page. Horizontal, moving from 1 to 0: the offset falls from 1 to 0, so an offset of 0.25
     * gives alpha 0.25. Vertical, moving from 0 to 1: the offset rises, so 0.75 gives alpha 1 -
     * 0.75 = 0.25.
     */
    private void setPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset != 0 && position == 0) {
            float delta = 1 - positionOffset;
            if (isStyleOpenLock) {
                LogUtils.logE(TAG, "delta: " + delta);
                mImvBgr.setAlpha(delta);
                screenAdapter.setAlphaText(delta);
            } else {

                LogUtils.logE(TAG, "positionOffset: " + positionOffset);
                mImvBgr.setAlpha(positionOffset);
                screenAdapter.setAlphaText(positionOffset);
            }
        }
    }

    /**
     * Selecting the unlock page (1 when vertical, 0 when horizontal) calls stopSelf. Vibration and
     * sound, when enabled, follow on every selection, including the unlocking one.
     */
    private void setPageSelected(int position) {
        if (isStyleOpenLock) {
            if (position == 1) stopSelf();
        } else {
            if (position == 0) stopSelf();
        }
        // rung
        boolean isVibration = preferencesUtils.getBoolean("IS_ACTIVE_VIBRATION", false);
        if (isVibration) managerUtils.vibration();

        //lấy ra xem có bật nhạc hay ko
        boolean isMusic = preferencesUtils.getBoolean("IS_ACTIVE_SOUND", false);
        if (isMusic) managerUtils.initMedia();
    }

    /**
     * Runs only when "IS_TAKE_COLOR" is on. A cached "COLOR_PALETTE" JSON is applied directly.
     * Otherwise a palette is generated asynchronously from the saved background, or from the
     * bundled drawable when there is none, and setPalette both caches and applies it.
     */
    private void setColorLock() {
        boolean isFlat = preferencesUtils.getBoolean("IS_TAKE_COLOR", false);
        if (isFlat) {
            String palaString = preferencesUtils.getString("COLOR_PALETTE", null);
            if (!TextUtils.isEmpty(palaString)) {
                Gson gson = new Gson();
                Palette.Swatch swatch = gson.fromJson(palaString, Palette.Swatch.class);
                screenAdapter.setPalette(swatch);
            } else {
                if (!TextUtils.isEmpty(bgrImage)) {
                    UtilsLock.getColorImg(this, bgrImage, new OnLoadColorBitmapListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            setPalette(palette);
                        }
                    });
                } else {
                    UtilsLock.getColorImg(this, R.drawable.bgr_anime, new OnLoadColorBitmapListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            setPalette(palette);
                        }
                    });
                }
            }
        }
    }

    /**
     * The vibrant swatch is cached as JSON before it is applied, so later lock screens skip
     * extraction. Any exception is printed and swallowed rather than ending the service.
     */
    private void setPalette(Palette palette) {
        try {
            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
            // save màu
            Gson gson = new Gson();
            String jsonSwatch = gson.toJson(vibrantSwatch);
            preferencesUtils.setString("COLOR_PALETTE", jsonSwatch);
            screenAdapter.setPalette(vibrantSwatch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rereads the style preference on every call and keeps one lazily created pager per style. If
     * the preference changed while the service ran, later calls would return the other pager, not
     * the one in the layout.
     */
    private ViewPager getViewPager() {

        isStyleOpenLock = preferencesUtils.getBoolean("STYLES_OPEN_LOCKSCREEN", false);
        if (!isStyleOpenLock) {
            if (vpHorizontal == null) vpHorizontal = new ViewPagerHorizontal(this);
            return vpHorizontal;
        } else {
            if (vpVertical == null) vpVertical = new ViewPagerVertical(this);
            return vpVertical;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The extra is read but its value is not used; creation in onCreate already shows the
            // lock.
            intent.getIntExtra("KEY_LOCK_DEFAULT", 0);
        }
        // START_STICKY lets the system recreate the service, which runs onCreate again and redraws
        // the overlay.
        return START_STICKY;
    }

    /**
     * Releases what onCreate and the callbacks set up: animation, transparent activity, media, and
     * the overlay view.
     */
    @Override
    public void onDestroy() {
        try {
            if (yoString != null) yoString.stop(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (managerUtils != null) managerUtils.removeActivityTransparent();
        if (managerUtils != null) managerUtils.stopMedia();
        // A view added through WindowManager stays on screen until removed, so this removal is
        // what actually hides the lock.
        if (view != null) windowManager.removeView(view);
        super.onDestroy();
    }

}
