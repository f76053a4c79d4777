/*
 * Supplies a two-page pager for the lock screen: one page is a PIN pad built on BlurLockView, the
 * other a FirstLockServiceView, and a stored boolean preference decides which page comes first.
 * Building the PIN page reads a button style from preferences, per-button images and colors from
 * the database, and the stored PIN. It then routes matching entries, typed digits and the
 * right-hand button to the OnLockViewListener. A palette swatch given to setPalette is kept and
 * applied both to pages already built and to pages built later, so it may arrive before or after
 * the pager instantiates its items.
 */
package com.prisanex.fullhd.anime.lockscreen.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.Gson;
import com.nightonke.blurlockview.BlurLockView;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.database.AppDatabase;
import com.prisanex.fullhd.anime.lockscreen.database.ImagePhotoObject;
import com.prisanex.fullhd.anime.lockscreen.event.OnEventServiceListener;
import com.prisanex.fullhd.anime.lockscreen.event.OnLockViewListener;
import com.prisanex.fullhd.anime.lockscreen.object.PinButtonStyleObject;
import com.prisanex.fullhd.anime.lockscreen.utils.LogUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.view.FirstLockServiceView;

import java.util.List;

public class PinLockAdapter extends PagerAdapter {
    private static final String TAG = PinLockAdapter.class.getSimpleName();
    private Context context;
    private boolean isStyleOpenLock;
    private AppDatabase appDatabase;
    /**
     * Holds the most recently inflated PIN view; setPalette recolors it and the PIN callbacks
     * below refer to it.
     */
    private BlurLockView mBlvLockPin;
    private OnLockViewListener viewListener;
    private OnEventServiceListener serviceListener;
    /**
     * Stays null until the first-view page is instantiated, which is why setPalette checks it.
     */
    private FirstLockServiceView flsvLock;
    /**
     * Kept so that pages instantiated after setPalette still receive the color.
     */
    private Palette.Swatch swatch;
    private PreferencesUtils preferencesUtils;

    public PinLockAdapter(Context context, PreferencesUtils preferencesUtils, OnLockViewListener viewListener, OnEventServiceListener eventServiceListener) {
        this.context = context;
        this.preferencesUtils = preferencesUtils;
        this.viewListener = viewListener;
        this.serviceListener = eventServiceListener;
        // Read once here, so changing the preference later does not reorder the pages of this
        // adapter instance.
        isStyleOpenLock = preferencesUtils.getBoolean("STYLES_OPEN_LOCKSCREEN", false);
    }

    @Override
    public int getCount() {
        // The page count is fixed at two: the PIN pad and the first view.
        return 2;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewGroup view = null;
        // With the preference false, page 0 is the PIN pad and page 1 the first view; with it
        // true, the order is swapped.
        if (!isStyleOpenLock) {
            if (position == 0) {
                view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_pin_service, container, false);
                initPinCodeView(view);
            } else {
                view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_first_lock_service, container, false);
                initFirstView(view);
            }
        } else {
            if (position == 0) {
                view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_first_lock_service, container, false);
                initFirstView(view);
            } else {
                view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_pin_service, container, false);
                initPinCodeView(view);
            }
        }
        // The pager needs the view added to the container, and returning the view itself as the
        // key lets isViewFromObject compare by identity and lets destroyItem remove it directly.
        container.addView(view);
        return view;
    }

    private void initFirstView(ViewGroup container) {
        flsvLock = container.findViewById(R.id.flsv_lock);
        flsvLock.setEventServiceListener(serviceListener);
        // If setPalette ran before this page existed, the held swatch is applied now.
        if (swatch != null) {
            flsvLock.setPalette(swatch);
        }
    }

    public void setPalette(Palette.Swatch swatch) {
        // A null swatch is ignored, so any earlier swatch stays in effect.
        if (swatch != null) {
            this.swatch = swatch;
            if (this.mBlvLockPin != null)
                mBlvLockPin.setTextColor(swatch.getRgb());
            if (this.flsvLock != null)
                flsvLock.setColor(this.swatch.getRgb());
        }
    }

    private void initPinCodeView(ViewGroup container) {
        mBlvLockPin = container.findViewById(R.id.blv_lock_pin);
        Typeface typeface = ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Light.otf");
        mBlvLockPin.setTypeface(typeface);
        // Runs after mBlvLockPin is assigned, because setupFirstBlvLock skips styling while that
        // field is null.
        setupFirstBlvLock();

        appDatabase = AppDatabase.getAppDatabase(context);
        List<ImagePhotoObject> arrImages = appDatabase.imagePhotoDao().getAll();
        // Buttons 0 to 9 take the path and color of list entries 0 to 9, in the order getAll
        // returns them.
        if (arrImages != null && arrImages.size() > 0) {
            for (int i = 0; i < 10; i++) {
                String path = arrImages.get(i).getPath();
                String color = arrImages.get(i).getColor();
                mBlvLockPin.setImageButton(i, path);
                // A stored color takes priority; otherwise the swatch color is used; with neither,
                // the button keeps its default color.
                if (!TextUtils.isEmpty(color)) {
                    mBlvLockPin.setColorButton(i, color);
                } else if (swatch != null) {
                    try {
                        // Masking drops the alpha byte so the string has six hex digits, e.g. rgb
                        // 0xFF336699 masks to 0x336699 and formats to #336699.
                        String swatchColor = String.format("#%06X", (0xFFFFFF & swatch.getRgb()));
                        mBlvLockPin.setColorButton(i, swatchColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Without stored images, only the text takes the swatch color.
            if (swatch != null) {
                mBlvLockPin.setTextColor(swatch.getRgb());
            }
        }

        final String pinCode = preferencesUtils.getString("KEY_PIN_CODE", null);
        if (!TextUtils.isEmpty(pinCode)) {
            String message = "Your PIN contains at least " + pinCode.length() + " digits";
            mBlvLockPin.setTitle(message);
            // The view is given the stored PIN to check input against, and the listener below
            // handles its incorrect and input callbacks.
            mBlvLockPin.setCorrectPassword(pinCode);
            mBlvLockPin.setOnPasswordInputListener(new BlurLockView.OnPasswordInputListener() {
                @Override
                public void incorrect(String inputPassword) {
                    LogUtils.logE(TAG, "incorrect");
                    // When the entered text equals the stored PIN, success is reported after one
                    // second through a Handler on the current thread's looper; otherwise the title
                    // shows an error.
                    if (pinCode.equals(inputPassword)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewListener.onSetLockSuccessfullyListener();
                            }
                        }, 1000);
                    } else {
                        mBlvLockPin.setTitle("Incorrect PIN entered");
                    }
                }

                @Override
                public void input(String inputPassword) {
                    // Every digit press notifies the view listener.
                    viewListener.onClickLockViewListener();
                    LogUtils.logE(TAG, "input");
                }
            });

            mBlvLockPin.setOnRightButtonClickListener(new BlurLockView.OnRightButtonClickListener() {
                @Override
                public void onClick() {
                    // Back is reported before the click event, and both are skipped when no
                    // listener was given.
                    if (viewListener != null) {
                        viewListener.onBackClickButtonListener();
                    }
                    if (viewListener != null) {
                        viewListener.onClickLockViewListener();
                    }
                }
            });
        } else {
            // With no stored PIN, the lock is treated as passed at once, while the page is still
            // being built.
            viewListener.onSetLockSuccessfullyListener();
        }
    }

    private void setupFirstBlvLock() {
        try {
            // The style is stored as PinButtonStyleObject JSON; any parse or apply error is caught
            // and printed, so the pad keeps its default shape.
            String strPinStyle = preferencesUtils.getString("KEY_STYLE_BUTTON_PIN");
            if (!TextUtils.isEmpty(strPinStyle)) {
                if (mBlvLockPin != null) {
                    Gson gson = new Gson();
                    PinButtonStyleObject pinStyleObject = gson.fromJson(strPinStyle, PinButtonStyleObject.class);
                    mBlvLockPin.setShapeView(pinStyleObject.getFrameBgr(), pinStyleObject.getShapeView(), pinStyleObject.getTypePin());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view returned by instantiateItem; the mBlvLockPin and flsvLock fields still
        // point at the last views built.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity match, since instantiateItem returns the page view itself as its key.
        return (view == object);
    }
}
