/*
 * Lets the user pick colours for the parts of an analog clock preview and saves each choice.
 * initView binds seven colour swatches, adds a header and sets the TimeView to the current time.
 * Then, for each part, it reads the colour stored under that part's SPF_COLOR_* key, paints the
 * swatch with it and passes it to the matching TimeView setter. Tapping a swatch opens
 * ShowDialogColor seeded with the stored colour. The dialog's OK callback writes the new colour to
 * the preference, the swatch and the preview, so all three keep showing the same value.
 */
package com.prisanex.fullhd.anime.lockscreen.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.apps.mobilehope.RunAds;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.fragment.HeaderFragment;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;
import com.prisanex.fullhd.anime.lockscreen.view.TimeView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Hiển thị các thiết lập cho đồng hồ analog
 */
public class SettingsAnalogActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Live preview of the clock. Every colour change is applied here as well as saved.
     */
    private TimeView timeView;
    private PreferencesUtils preferencesUtils;
    private FrameLayout fragmentContainer;
    /**
     * The swatches double as buttons: each is wired to this activity's onClick, and its background
     * shows its part's current colour.
     */
    private ImageView ivColorNumber, ivColorSecond;
    private ImageView ivColorMinute, ivColorHour, ivColorClock, ivColorBorder, ivColorScale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RunAds.instance().showAdsI(this);
        setContentView(R.layout.activity_settings_analog);
        initView();
    }

    /**
     * init View
     */
    private void initView() {
        fragmentContainer = findViewById(R.id.fragment_container);
        timeView = findViewById(R.id.time_view);
        ivColorNumber = findViewById(R.id.iv_color_number);
        ivColorSecond = findViewById(R.id.iv_color_second);
        ivColorMinute = findViewById(R.id.iv_color_minute);
        ivColorHour = findViewById(R.id.iv_color_hour);
        ivColorClock = findViewById(R.id.iv_color_clock);
        ivColorBorder = findViewById(R.id.iv_color_border);
        ivColorScale = findViewById(R.id.iv_color_scale);

        // All swatches share one listener, and onClick tells them apart by view id.
        ivColorNumber.setOnClickListener(this);
        ivColorSecond.setOnClickListener(this);
        ivColorMinute.setOnClickListener(this);
        ivColorHour.setOnClickListener(this);
        ivColorClock.setOnClickListener(this);
        ivColorBorder.setOnClickListener(this);
        ivColorScale.setOnClickListener(this);

        preferencesUtils = PreferencesUtils.getInstance(this);

        // Any header left under HeaderFragment.TAG is removed before the new one is added, so the
        // container holds a single header.
        Fragment fragmentById = getSupportFragmentManager().findFragmentByTag(HeaderFragment.TAG);

        if (fragmentById != null) {
            getSupportFragmentManager().beginTransaction().remove(fragmentById).commit();
        }

        HeaderFragment headerFragment = HeaderFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_HEADER_FRAGMENT", getString(R.string.set_gui_clock));
        headerFragment.setArguments(bundle);
        // Unlike the other screens, this header transaction is not put on the back stack.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, headerFragment,
                HeaderFragment.TAG).commit();


        // HH is the 24-hour field. At 14:05:09 the strings are "14", "05" and "09", and parseInt
        // turns them into the 14, 5 and 9 passed to setTime.
        String hourString = new SimpleDateFormat("HH").format(Calendar.getInstance().getTime());
        String minString = new SimpleDateFormat("mm").format(Calendar.getInstance().getTime());
        String secString = new SimpleDateFormat("ss").format(Calendar.getInstance().getTime());
        timeView.setTime(Integer.parseInt(hourString), Integer.parseInt(minString),
                Integer.parseInt(secString));

        timeView.start();

        // Each default here must match the one used for the same key in onClick. Otherwise a part
        // with no saved colour would be drawn in one colour and offered in the dialog in another.
        // For example, SPF_COLOR_NUMBER falls back to Color.RED in both places.
        int colorNumber = preferencesUtils.getInteger("SPF_COLOR_NUMBER", Color.RED);
        ivColorNumber.setBackgroundColor(colorNumber);
        timeView.setTextColor(colorNumber);

        int colorSecond = preferencesUtils.getInteger("SPF_COLOR_SECOND", Color.RED);
        ivColorSecond.setBackgroundColor(colorSecond);
        timeView.setSecondPointerColor(colorSecond);

        int colorMinute = preferencesUtils.getInteger("SPF_COLOR_MINUTE", Color.BLACK);
        ivColorMinute.setBackgroundColor(colorMinute);
        // The minute colour goes to setMinScaleColor, while SPF_COLOR_SCALE further down goes to
        // setColorScale.
        timeView.setMinScaleColor(colorMinute);

        int colorHour = preferencesUtils.getInteger("SPF_COLOR_HOUR", Color.BLACK);
        ivColorHour.setBackgroundColor(colorHour);
        timeView.setHourPointerColor(colorHour);

        // Default 0 is the fully transparent ARGB value, so without a saved choice both the swatch
        // and the clock background are given a transparent colour.
        int colorBackground = preferencesUtils.getInteger("SPF_COLOR_BGR", 0);
        ivColorClock.setBackgroundColor(colorBackground);
        timeView.setCircleBackground(colorBackground);

        // The border default is parsed from "#cccccc", and the same literal is repeated in the
        // border case of onClick.
        int colorBorder = preferencesUtils.getInteger("SPF_COLOR_BORDER", Color.parseColor("#cccccc"));
        ivColorBorder.setBackgroundColor(colorBorder);
        timeView.setBorderColor(colorBorder);

        int colorScale = preferencesUtils.getInteger("SPF_COLOR_SCALE", Color.BLACK);
        ivColorScale.setBackgroundColor(colorScale);
        timeView.setColorScale(colorScale);
    }

    @Override
    public void onClick(View v) {
        // Every case takes the same steps. It calls showAdsI, reads the stored colour with the
        // same default as initView, and opens the picker with a callback that updates only that
        // key's preference, its swatch and its TimeView setter.
        switch (v.getId()) {
            case R.id.iv_color_number:
                RunAds.instance().showAdsI(this);
                int colorNumber = preferencesUtils.getInteger("SPF_COLOR_NUMBER", Color.RED);

                ShowDialogColor(new OnClickColorListener() {
                    @Override
                    public void onColorListener(int color) {
                        timeView.setTextColor(color);
                        ivColorNumber.setBackgroundColor(color);
                        preferencesUtils.setInteger("SPF_COLOR_NUMBER", color);
                    }
                }, colorNumber);

                break;
            case R.id.iv_color_second:
                RunAds.instance().showAdsI(this);
                int colorSecond = preferencesUtils.getInteger("SPF_COLOR_SECOND", Color.RED);

                ShowDialogColor(new OnClickColorListener() {
                    @Override
                    public void onColorListener(int color) {
                        timeView.setSecondPointerColor(color);
                        ivColorSecond.setBackgroundColor(color);
                        preferencesUtils.setInteger("SPF_COLOR_SECOND", color);
                    }
                }, colorSecond);

                break;
            case R.id.iv_color_minute:
                RunAds.instance().showAdsI(this);
                int colorMinute = preferencesUtils.getInteger("SPF_COLOR_MINUTE", Color.BLACK);

                ShowDialogColor(new OnClickColorListener() {
                    @Override
                    public void onColorListener(int color) {
                        timeView.setMinScaleColor(color);
                        ivColorMinute.setBackgroundColor(color);
                        preferencesUtils.setInteger("SPF_COLOR_MINUTE", color);
                    }
                }, colorMinute);

                break;
            case R.id.iv_color_hour:
                RunAds.instance().showAdsI(this);
                int colorHour = preferencesUtils.getInteger("SPF_COLOR_HOUR", Color.BLACK);

                ShowDialogColor(new OnClickColorListener() {
                    @Override
                    public void onColorListener(int color) {
                        // Inside a callback the three updates touch independent targets, so their
                        // order differs between cases without effect.
                        preferencesUtils.setInteger("SPF_COLOR_HOUR", color);
                        ivColorHour.setBackgroundColor(color);
                        timeView.setHourPointerColor(color);
                    }
                }, colorHour);

                break;
            case R.id.iv_color_clock:
                RunAds.instance().showAdsI(this);
                int colorBgr = preferencesUtils.getInteger("SPF_COLOR_BGR", 0);

                ShowDialogColor(new OnClickColorListener() {
                    @Override
                    public void onColorListener(int color) {
                        preferencesUtils.setInteger("SPF_COLOR_BGR", color);
                        ivColorClock.setBackgroundColor(color);
                        timeView.setCircleBackground(color);
                    }
                }, colorBgr);

                break;

            case R.id.iv_color_border:
                RunAds.instance().showAdsI(this);
                int colorBorder = preferencesUtils.getInteger("SPF_COLOR_BORDER", Color.parseColor("#cccccc"));

                ShowDialogColor(new OnClickColorListener() {
                    @Override
                    public void onColorListener(int color) {
                        preferencesUtils.setInteger("SPF_COLOR_BORDER", color);
                        ivColorBorder.setBackgroundColor(color);
                        timeView.setBorderColor(color);
                    }
                }, colorBorder);

                break;
            case R.id.iv_color_scale:
                RunAds.instance().showAdsI(this);
                int colorScale = preferencesUtils.getInteger("SPF_COLOR_SCALE", Color.BLACK);

                ShowDialogColor(new OnClickColorListener() {
                    @Override
                    public void onColorListener(int color) {
                        preferencesUtils.setInteger("SPF_COLOR_SCALE", color);
                        ivColorScale.setBackgroundColor(color);
                        timeView.setColorScale(color);
                    }
                }, colorScale);

                break;
        }
    }

    /**
     * Builds and shows a colour picker whose wheel starts on defaultColor. Only the OK button
     * passes the picked colour on, so cancelling leaves the stored and shown colours unchanged.
     */
    private void ShowDialogColor(final OnClickColorListener onClickColorListener, int defaultColor) {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(defaultColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    // Fires while the user is still choosing, before OK. It only calls showAdsI
                    // and records nothing.
                    @Override
                    public void onColorSelected(int selectedColor) {
                        RunAds.instance().showAdsI(SettingsAnalogActivity.this);
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The null check lets a caller open the dialog without reacting to the
                        // result, though every call in onClick passes a listener.
                        if (onClickColorListener != null) {
                            onClickColorListener.onColorListener(selectedColor);
                        }
                        RunAds.instance().showAdsI(SettingsAnalogActivity.this);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel changes no colour; it only calls showAdsI.
                        RunAds.instance().showAdsI(SettingsAnalogActivity.this);
                    }
                })
                .build()
                .show();
    }

    /**
     * Callback that ShowDialogColor uses to hand the colour confirmed with OK back to the case
     * that opened the dialog.
     */
    public interface OnClickColorListener {

        void onColorListener(int color);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen at once. Each colour was already saved when it was confirmed, so
        // leaving loses nothing.
        finish();
        UtilsLock.animateSlideRight(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
