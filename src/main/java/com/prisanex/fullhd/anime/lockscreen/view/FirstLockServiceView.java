/*
 * Builds a lock screen view. It inflates one layout, picks a digital or analog clock from stored
 * preferences, starts a shimmering unlock hint, and wires touch, button, panel and toolbar events
 * to one OnEventServiceListener. All setup runs once from the attribute constructor and reads
 * PreferencesUtils values at that moment, so later preference changes show only in a newly built
 * view. A long drag on the lock area, a side button tap, a sliding panel state change and a
 * toolbar seek bar touch each become listener callbacks, and each is skipped while no listener is
 * set. setPalette and setColor tint the hint and the digital clock, and setAlpha fades the hint,
 * the buttons and the clock together.
 */
package com.prisanex.fullhd.anime.lockscreen.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.palette.graphics.Palette;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.event.OnEventControlListener;
import com.prisanex.fullhd.anime.lockscreen.event.OnEventServiceListener;
import com.prisanex.fullhd.anime.lockscreen.utils.LogUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FirstLockServiceView extends RelativeLayout {
    public static final String TAG = FirstLockServiceView.class.getSimpleName();
    /**
     * Kept so that initView and setupView can inflate layouts and load fonts after the super
     * constructor has run.
     */
    private Context context;

    private ImageButton ibLeft;
    private ImageButton ibRight;
    private SlidingUpPanelLayout suplView;
    private RelativeLayout rlOClock;
    private LinearLayout llControl;
    private LinearLayout llTootBar;
    private ToolsBarView tbvControl;
    private ShimmerTextView shimmerLock;
    private RelativeLayout rlControlLock;
    private ViewOClock txtOClock;
    private View vSlidingControl;

    private PreferencesUtils preferencesUtils;
    private View viewTextClock;
    private View viewClock;
    private TimeView timeView;
    /**
     * Raw screen coordinates of the current gesture's ACTION_DOWN point, reset to 0 on ACTION_UP.
     */
    private int xLockView = 0, yLockView = 0;
    /**
     * Straight-line distance in pixels from the down point to the latest move; it is only logged
     * and compared, and reset on ACTION_UP.
     */
    private int delta = 0;
    private boolean isStyleOpenLock;
    private Palette.Swatch swatch;
    private OnEventServiceListener serviceListener;
    private Shimmer shimmer;
    /**
     * Set when the exit callback fires so that one drag triggers onOutLockScreenListener at most
     * once; the next ACTION_DOWN clears it.
     */
    private boolean isOutLock;

    /**
     * Does not call initView, so the child views, preferences and shimmer stay null; setColor,
     * setAlpha and the window callbacks check for null first.
     */
    public FirstLockServiceView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Used when inflating from XML; it inflates the layout and runs all setup immediately.
     */
    public FirstLockServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // With attachToRoot true the layout's children are added to this RelativeLayout, and the
        // returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_first_service, this, true);
        ibLeft = view.findViewById(R.id.ib_left);
        ibRight = view.findViewById(R.id.ib_right);
        suplView = view.findViewById(R.id.supl_view);
        rlOClock = view.findViewById(R.id.rl_o_clock);
        llControl = view.findViewById(R.id.ll_control);
        llTootBar = view.findViewById(R.id.ll_toot_bar);
        tbvControl = view.findViewById(R.id.tbv_control);
        shimmerLock = view.findViewById(R.id.shimmer_lock);
        rlControlLock = view.findViewById(R.id.rl_control_lock);
        vSlidingControl = view.findViewById(R.id.v_sliding_control);

        preferencesUtils = PreferencesUtils.getInstance(context);
        shimmerLock.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Light.otf"));
        // Read before setupView because the default hint text there depends on it.
        isStyleOpenLock = preferencesUtils.getBoolean("STYLES_OPEN_LOCKSCREEN", false);
        setupView();
    }

    private void setupView() {
        // A stored 0, which is also the default, selects the digital clock, and any other value
        // selects the analog TimeView, so only one of viewTextClock and viewClock is set in an
        // instance.
        if (preferencesUtils.getInteger("STYLES_OCLOCK", 0) == 0) {
            // Inflated with a null parent, so the inflated file's root layout params are dropped
            // and addView below uses RelativeLayout's default wrap_content params.
            viewTextClock = LayoutInflater.from(context).inflate(R.layout.view_number_oclock, null);
            txtOClock = viewTextClock.findViewById(R.id.txt_o_clock);
            txtOClock.setFontsTextHour("UVNGioMayNhe_R.TTF");
            txtOClock.setFontsBody("SF-Pro-Text-Light.otf");
            txtOClock.setFormatTime(preferencesUtils.getBoolean("IS_TIME_FORMAT", false));
            rlOClock.addView(viewTextClock);
        } else {
            viewClock = LayoutInflater.from(context).inflate(R.layout.view_time_oclock, null);
            timeView = viewClock.findViewById(R.id.time_view);
            // "HH" is the 24-hour field, so the values parse to 0–23, 0–59 and 0–59. For example,
            // 09:05:07 gives setTime(9, 5, 7).
            // All three come from one instant.
            Date now = Calendar.getInstance().getTime();
            String hours = new SimpleDateFormat("HH").format(now);
            String minute = new SimpleDateFormat("mm").format(now);
            String second = new SimpleDateFormat("ss").format(now);
            timeView.setTime(Integer.parseInt(hours), Integer.parseInt(minute), Integer.parseInt(second));
            timeView.start();

            // Each dial color comes from its own preference key with a fixed fallback; the values
            // are ARGB ints as android.graphics.Color uses them.
            int numberColor = preferencesUtils.getInteger("SPF_COLOR_NUMBER", Color.RED);
            timeView.setTextColor(numberColor);
            int secondColor = preferencesUtils.getInteger("SPF_COLOR_SECOND", Color.RED);
            timeView.setSecondPointerColor(secondColor);
            int minColor = preferencesUtils.getInteger("SPF_COLOR_MINUTE", Color.BLACK);
            timeView.setMinScaleColor(minColor);
            int hourColor = preferencesUtils.getInteger("SPF_COLOR_HOUR", Color.BLACK);
            timeView.setHourPointerColor(hourColor);
            // The fallback 0 is a fully transparent ARGB value, so with no stored color the circle
            // background is transparent.
            int backgroundColor = preferencesUtils.getInteger("SPF_COLOR_BGR", 0);
            timeView.setCircleBackground(backgroundColor);
            int borderColor = preferencesUtils.getInteger("SPF_COLOR_BORDER", Color.parseColor("#cccccc"));
            timeView.setBorderColor(borderColor);
            int scaleColor = preferencesUtils.getInteger("SPF_COLOR_SCALE", Color.BLACK);
            timeView.setColorScale(scaleColor);
            rlOClock.addView(viewClock);
        }

        shimmer = new Shimmer();
        // Each shimmer sweep lasts 4500 ms and starts after a 500 ms delay.
        shimmer.setDuration(4500).setStartDelay(500);
        shimmer.start(shimmerLock);
        // The hint text is chosen in this order: a non-empty KEY_TEXT_SLIDE string, then the
        // swipe-up text when the open-lock style is on, then the slide-to-unlock text.
        // TextUtils.isEmpty treats null and "" alike.
        String keyTextSlide = preferencesUtils.getString("KEY_TEXT_SLIDE", null);
        if (!TextUtils.isEmpty(keyTextSlide)) {
            shimmerLock.setText(keyTextSlide);
        } else if (isStyleOpenLock) {
            shimmerLock.setText("Swipe up to open");
        } else {
            shimmerLock.setText(">Slide to unlock");
        }

        // A side button is made visible only when its package string is stored; nothing here hides
        // it, so otherwise it keeps the visibility the layout gives it.
        String packageLeft = preferencesUtils.getString("KEY_LEFT_BUTTON", null);
        if (!TextUtils.isEmpty(packageLeft)) {
            ibLeft.setVisibility(VISIBLE);
        }
        String packageRight = preferencesUtils.getString("KEY_RIGHT_BUTTON", null);
        if (!TextUtils.isEmpty(packageRight)) {
            ibRight.setVisibility(VISIBLE);
        }
        if (swatch != null) {
            setColor(swatch.getRgb());
        }
        // The handler passes the package string read above, which is captured at setup, so a later
        // change to KEY_LEFT_BUTTON is not seen by this view.
        ibLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceListener != null) {
                    serviceListener.onClickButtonListener(packageLeft);
                }
            }
        });

        ibRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceListener != null) {
                    serviceListener.onClickButtonListener(packageRight);
                }
            }
        });

        suplView.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Only EXPANDED refreshes the toolbar and reports true. Every other new state,
                // including intermediate ones such as DRAGGING, reports false, so the listener can
                // receive false several times during one slide.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    tbvControl.updateGui();
                    if (serviceListener != null) {
                        serviceListener.onPanelStateChangedListener(true);
                    }
                } else {
                    if (serviceListener != null) {
                        serviceListener.onPanelStateChangedListener(false);
                    }
                }
            }
        });

        tbvControl.setEventControlListener(new OnEventControlListener() {
            @Override
            public void onCloseLockListener() {
                if (serviceListener != null) {
                    serviceListener.onCloseLockListener();
                }
                // The listener is told before the panel is collapsed.
                suplView.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

            @Override
            public void onTouchSeekBarListener(int typeTouch) {
                // 0: seek bar pressed, 1: seek bar released
                switch (typeTouch) {
                    case 0:
                        // The panel is disabled while the seek bar is held and enabled again on
                        // release. Any other code leaves the panel as it is but is still
                        // forwarded.
                        suplView.setEnabled(false);
                        break;

                    case 1:
                        suplView.setEnabled(true);
                        break;

                    default:
                        break;
                }
                if (serviceListener != null) {
                    serviceListener.onTouchSeekBarListener(typeTouch);
                }
            }
        });

        rlControlLock.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN claims the gesture, so the following MOVE and UP
                // events reach this listener. Raw coordinates keep the distance independent of
                // where this view sits.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    xLockView = (int) event.getRawX();
                    yLockView = (int) event.getRawY();
                    isOutLock = false;
                    LogUtils.logI(TAG, "setOnTouchListener: ACTION_DOWN");
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    xLockView = 0;
                    yLockView = 0;
                    delta = 0;
                    LogUtils.logI(TAG, "setOnTouchListener: ACTION_UP");
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int x2 = (int) event.getRawX();
                    int y2 = (int) event.getRawY();
                    // Euclidean distance from the down point, truncated to int. A drag from (100,
                    // 900) to (300, 500) gives sqrt(200² + 400²) ≈ 447, which passes the 350
                    // threshold.
                    delta = (int) Math.sqrt(Math.pow(xLockView - x2, 2) + Math.pow(yLockView - y2, 2));
                    LogUtils.logI(TAG, "setOnTouchListener: ACTION_MOVE " + delta);

                    // Leave the lock screen once the drag distance exceeds 350 px, once a gesture
                    if (delta > 350 && !isOutLock) {
                        isOutLock = true;
                        if (serviceListener != null) {
                            serviceListener.onOutLockScreenListener();
                        }
                    }
                    return true;
                } else {
                    // Any other action, such as ACTION_CANCEL, is not consumed and leaves the
                    // stored coordinates and isOutLock as they are.
                    return false;
                }
            }
        });
    }

    /**
     * Stores the swatch and applies its RGB color at once; the swatch must not be null because
     * getRgb is called on it.
     */
    public void setPalette(Palette.Swatch swatch) {
        this.swatch = swatch;
        setColor(swatch.getRgb());
    }

    /**
     * Tints only the digital clock text and the hint. The analog clock keeps its preference
     * colors, and txtOClock is null in that mode.
     */
    public void setColor(int color) {
        if (txtOClock != null) {
            txtOClock.setColor(color);
        }
        if (shimmerLock != null) {
            shimmerLock.setTextColor(color);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        if (shimmerLock != null) {
            shimmerLock.setAlpha(alpha);
        }

        if (ibLeft != null) {
            ibLeft.setAlpha(alpha);
        }

        if (ibRight != null) {
            ibRight.setAlpha(alpha);
        }

        if (viewTextClock != null) {
            viewTextClock.setAlpha(alpha);
        }

        if (txtOClock != null) {
            txtOClock.setAlphaFont(alpha);
        }

        if (viewClock != null) {
            viewClock.setAlpha(alpha);
        }

        if (timeView != null) {
            timeView.setAlpha(alpha);
        }
    }

    public void setEventServiceListener(OnEventServiceListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    /**
     * The shimmer runs while the overlay is on a window, one animator at a time; the analog clock
     * stops by itself.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shimmer != null) {
            shimmer.cancel();
            shimmer.start(shimmerLock);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (shimmer != null) shimmer.cancel();
        super.onDetachedFromWindow();
    }
}
