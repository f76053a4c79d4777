/*
 * Shows the lock-screen style settings. Two switches are saved in preferences: IS_TAKE_COLOR as a
 * boolean, and STYLES_OCLOCK as an integer where 0 means off and 1 is written when it is turned
 * on. The clock-settings row is shown only while STYLES_OCLOCK is non-zero. The other rows start
 * the PIN and pattern style activities. The activity stored in onAttach is used both to get
 * preferences and to build the intents.
 */
package com.prisanex.fullhd.anime.lockscreen.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.apps.mobilehope.RunAds;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.activity.SettingsAnalogActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.StylePatternActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.StylePinActivity;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;
import com.prisanex.fullhd.anime.lockscreen.view.ItemLockView;
import com.prisanex.fullhd.anime.lockscreen.view.SwitchbtnView;

public class StyleGuiFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = StyleGuiFragment.class.getSimpleName();

    private Activity activity;

    private boolean takeColor;
    private ItemLockView ilvSettingsGuiClock;
    private OnFragmentInteractionListener mListener;

    private PreferencesUtils preferencesUtils;

    /**
     * Returns a new fragment on every call, with an empty arguments bundle attached.
     */
    public static StyleGuiFragment newInstance() {
        StyleGuiFragment fragment = new StyleGuiFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_style_gui, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        SwitchbtnView sbtnvTakeColor = view.findViewById(R.id.sbtnv_take_color);
        SwitchbtnView sbtnvOclock = view.findViewById(R.id.sbtnv_oclock);

        ItemLockView ilvStylePin = view.findViewById(R.id.ilv_style_pin);
        ItemLockView ilvStylesPattern = view.findViewById(R.id.ilv_styles_pattern);
        // Kept as a field because the clock switch listener shows and hides this row after
        // initView returns.
        ilvSettingsGuiClock = view.findViewById(R.id.ilv_settings_gui_clock);

        ilvStylePin.setOnClickListener(this);
        ilvStylesPattern.setOnClickListener(this);
        ilvSettingsGuiClock.setOnClickListener(this);

        preferencesUtils = PreferencesUtils.getInstance(activity);

        // A missing key reads as false, so the take-color switch starts off on first run.
        takeColor = preferencesUtils.getBoolean("IS_TAKE_COLOR", false);
        sbtnvTakeColor.setCheckedSwitchbtnView(takeColor);
        sbtnvTakeColor.setOnSwitchbtnViewListener(new SwitchbtnView.setOnChangeSwitchbtnViewListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Re-reads the stored flag and writes only when it differs from the new switch
                // state, so a repeated callback with the same value changes nothing.
                takeColor = preferencesUtils.getBoolean("IS_TAKE_COLOR", false);

                if(!takeColor && isChecked){
                    RunAds.instance().showAdsI(getContext());
                    preferencesUtils.setBoolean("IS_TAKE_COLOR", true);
                }else if(takeColor && !isChecked){
                    RunAds.instance().showAdsI(getContext());
                    preferencesUtils.setBoolean("IS_TAKE_COLOR", false);
                }

            }
        });

        // Any non-zero stored value counts as on; for example, a stored 2 shows the switch checked
        // and the settings row visible.
        int stylesOclock = preferencesUtils.getInteger("STYLES_OCLOCK", 0);
        sbtnvOclock.setCheckedSwitchbtnView(stylesOclock != 0);
        ilvSettingsGuiClock.setVisibility(stylesOclock != 0 ? View.VISIBLE : View.GONE);

        sbtnvOclock.setOnSwitchbtnViewListener(new SwitchbtnView.setOnChangeSwitchbtnViewListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                int styles = preferencesUtils.getInteger("STYLES_OCLOCK", 0);
                // Turning the switch on writes 1 only when the stored value is 0, so an existing
                // non-zero style is kept. Turning it off resets the value to 0 and hides the row.
                if (isChecked && styles == 0) {
                    ilvSettingsGuiClock.setVisibility(View.VISIBLE);
                    RunAds.instance().showAdsI(getContext());
                    preferencesUtils.setInteger("STYLES_OCLOCK", 1);
                } else if (!isChecked && styles != 0) {
                    ilvSettingsGuiClock.setVisibility(View.GONE);
                    RunAds.instance().showAdsI(getContext());
                    preferencesUtils.setInteger("STYLES_OCLOCK", 0);
                }
            }
        });
    }

    /**
     * Passes the uri to mListener when one is set and does nothing otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null unless the attached context is an Activity; initView and the intents
        // in onClick depend on it.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the analog clock settings; this row is visible only while STYLES_OCLOCK is
            // non-zero.
            case R.id.ilv_settings_gui_clock:
                startActivity(new Intent(activity, SettingsAnalogActivity.class));
                UtilsLock.animateSlideLeft(activity);
                break;
            case R.id.ilv_style_pin:
                if (activity != null) {
                    startActivity(new Intent(activity, StylePinActivity.class));
                    UtilsLock.animateSlideLeft(activity);
                }
                break;
            case R.id.ilv_styles_pattern:
                if (activity != null) {
                    startActivity(new Intent(activity, StylePatternActivity.class));
                    UtilsLock.animateSlideLeft(activity);
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so that onButtonPressed does nothing after the fragment is detached.
        mListener = null;
    }

    /**
     * Callback that onButtonPressed uses to pass a uri out of the fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
