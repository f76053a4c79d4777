/*
 * Lets the user turn the lock on or off and enable, disable or change a PIN or a pattern. It keeps
 * three boolean preferences, IS_ACTIVE_LOCK, IS_ACTIVE_PASS and IS_ACTIVE_PATTERN, in step with
 * three switches and with EventService. Each handler re-reads those preferences before deciding,
 * so the boolean fields are only short-lived copies. initView builds the helpers, starts or
 * signals EventService from the stored state and wires the switches; onStart re-syncs the switches
 * each time the fragment starts. Enabling a PIN while a pattern is set, or a pattern while a PIN
 * is set, goes through the other code's service instead of straight to the setup activity.
 */
package com.prisanex.fullhd.anime.lockscreen.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.apps.mobilehope.RunAds;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.activity.ChangePatternActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.ChangePinCodeActivity;
import com.prisanex.fullhd.anime.lockscreen.service.EventService;
import com.prisanex.fullhd.anime.lockscreen.service.PatternCodeService;
import com.prisanex.fullhd.anime.lockscreen.service.PinCodeService;
import com.prisanex.fullhd.anime.lockscreen.utils.Constance;
import com.prisanex.fullhd.anime.lockscreen.utils.LogUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;
import com.prisanex.fullhd.anime.lockscreen.view.ItemLockView;
import com.prisanex.fullhd.anime.lockscreen.view.SwitchbtnView;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * The instance cached by newInstance; onDetach nulls it so that a later call builds a new
     * fragment.
     */
    private static SettingsFragment fragment;
    public static final String TAG = SettingsFragment.class.getSimpleName();
    private Activity activity;
    private PreferencesUtils preferencesUtils;
    /**
     * Copies of the stored flags and of whether EventService is running; each is refreshed from
     * preferences or ManagerUtils right before it is used.
     */
    private boolean isEventService, isActiveLock, isActivePass, isActivePattern;
    private ManagerUtils utils;
    /**
     * The switches for the lock, the PIN and the pattern; initView sets their listeners.
     */
    private SwitchbtnView sbtnvActive, sbtnvSetPass, sbtnvSetPattern;

    public static SettingsFragment newInstance() {
        if (fragment == null) {
            fragment = new SettingsFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The flags are re-read on every start so that the switches show what is stored, including
        // any change saved while the fragment was stopped. This relies on initView having created
        // preferencesUtils and the switches, and onViewCreated runs before onStart.
        isActivePass = preferencesUtils.getBoolean("IS_ACTIVE_PASS", false);
        sbtnvSetPass.setCheckedSwitchbtnView(isActivePass);
        isActivePattern = preferencesUtils.getBoolean("IS_ACTIVE_PATTERN", false);
        sbtnvSetPattern.setCheckedSwitchbtnView(isActivePattern);
        isActiveLock = preferencesUtils.getBoolean("IS_ACTIVE_LOCK", false);
        sbtnvActive.setCheckedSwitchbtnView(isActiveLock);
    }

    private void initView(View view) {
        ItemLockView ilvPreview = view.findViewById(R.id.ilv_preview);
        sbtnvSetPattern = view.findViewById(R.id.sbtnv_set_pattern);
        ItemLockView ilvChangPass = view.findViewById(R.id.ilv_change_pass);
        sbtnvActive = view.findViewById(R.id.sbtnv_active);
        sbtnvSetPass = view.findViewById(R.id.sbtnv_set_pass);
        ItemLockView ilvSystemLock = view.findViewById(R.id.ilv_disable_system_lock);
        ItemLockView ilvChangePattern = view.findViewById(R.id.ilv_change_pattern);

        ilvPreview.setOnClickListener(this);
        ilvChangPass.setOnClickListener(this);
        ilvSystemLock.setOnClickListener(this);
        ilvChangePattern.setOnClickListener(this);

        // Both helpers are built from the activity stored in onAttach, so this has to run after
        // attachment.
        preferencesUtils = PreferencesUtils.getInstance(activity);
        utils = ManagerUtils.getInstance().set(activity);
        isEventService = utils.isRunningService(EventService.class);
        isActiveLock = preferencesUtils.getBoolean("IS_ACTIVE_LOCK", false);
        isActivePass = preferencesUtils.getBoolean("IS_ACTIVE_PASS", false);
        isActivePattern = preferencesUtils.getBoolean("IS_ACTIVE_PATTERN", false);

        LogUtils.logE(TAG, "isEventService: " + isEventService + "\n"
                + "isActiveLock: " + isActiveLock + "\n"
                + "isActivePass: " + isActivePass + "\n"
                + "isActivePattern: " + isActivePattern);

        // With a PIN or a pattern on, EventService gets KEY_SCREEN_OFF through pushService every
        // time the view is created. With only the lock on, the service gets a plain start, and
        // only if it is not already running. Example: lock on, PIN off, pattern off, service
        // stopped gives a plain start; lock on with a PIN on sends the extra whether or not the
        // service is running.
        if (isActivePass || isActivePattern) {
            pushService(Constance.KEY_SCREEN_OFF);
        } else if (isActiveLock && !isEventService) {
            utils.startService(new Intent(activity, EventService.class));
        }

        sbtnvActive.setOnSwitchbtnViewListener(new SwitchbtnView.setOnChangeSwitchbtnViewListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // The decision uses the stored flag, not the switch's earlier look. Only a change
                // from stored on to off, or from off to on, does anything, so a call that sets the
                // switch to the value already stored is a no-op.
                isActiveLock = preferencesUtils.getBoolean("IS_ACTIVE_LOCK", false);
                isEventService = utils.isRunningService(EventService.class);
                if (isActiveLock && !isChecked) {
                    // Turning the lock off also drops both codes: the PIN and pattern flags become
                    // false, and their stored codes become null, before the switches are
                    // unchecked.
                    preferencesUtils.setBoolean("IS_ACTIVE_PASS", false);
                    preferencesUtils.setBoolean("IS_ACTIVE_PATTERN", false);

                    preferencesUtils.setString("KEY_PIN_CODE", null);
                    preferencesUtils.setString("KEY_PATTERN_CODE", null);

                    sbtnvSetPass.setCheckedSwitchbtnView(false);
                    sbtnvSetPattern.setCheckedSwitchbtnView(false);

                    // IS_ACTIVE_LOCK is cleared last. If unchecking the two switches fires
                    // setPinCode or setPatternCode, they still see the lock on with their own flag
                    // already false, so neither acts and no error toast is posted.
                    preferencesUtils.setBoolean("IS_ACTIVE_LOCK", false);
                    // The service is stopped only when ManagerUtils reports it running.
                    if (isEventService) {
                        activity.stopService(new Intent(activity, EventService.class));
                    }
                    RunAds.instance().showAdsI(activity);
                } else if (!isActiveLock && isChecked) {
                    preferencesUtils.setBoolean("IS_ACTIVE_LOCK", true);
                    // A plain start with no extra, made only when the service is not already
                    // running.
                    if (!isEventService) {
                        utils.startService(new Intent(activity, EventService.class));
                    }
                    RunAds.instance().showAdsI(activity);
                }
            }
        });

        sbtnvSetPass.setOnSwitchbtnViewListener(new SwitchbtnView.setOnChangeSwitchbtnViewListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                setPinCode(isChecked);
            }
        });

        sbtnvSetPattern.setOnSwitchbtnViewListener(new SwitchbtnView.setOnChangeSwitchbtnViewListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                setPatternCode(isChecked);
            }
        });
    }

    /**
     * Starts EventService with KEY_SETTING_LOCK set to the given code; initView uses it with
     * KEY_SCREEN_OFF.
     */
    private void pushService(int resultCode) {
        Intent intent = new Intent(activity, EventService.class);
        intent.putExtra("KEY_SETTING_LOCK", resultCode);
        utils.startService(intent);
    }

    /**
     * Handles the PIN switch. All three flags are re-read first, because the lock or the pattern
     * may have changed since the last read.
     */
    private void setPinCode(boolean isChecked) {
        isActiveLock = preferencesUtils.getBoolean("IS_ACTIVE_LOCK", false);
        isActivePass = preferencesUtils.getBoolean("IS_ACTIVE_PASS", false);
        isActivePattern = preferencesUtils.getBoolean("IS_ACTIVE_PATTERN", false);

        // Switching on while a PIN is already active, or off while none is, matches neither inner
        // branch and changes nothing.
        if (isActiveLock) {
            // Switched on with no PIN active: without a pattern, the PIN setup activity opens with
            // a slide-left; with a pattern active, PatternCodeService starts with KEY_LOCK_PATTERN
            // set to KEY_CHANGE_PIN. This method itself does not set IS_ACTIVE_PASS.
            if (!isActivePass && isChecked) {
                if (!isActivePattern) {
                    startActivity(new Intent(activity, ChangePinCodeActivity.class));
                    UtilsLock.animateSlideLeft(activity);
                } else {
                    Intent intent = new Intent(activity, PatternCodeService.class);
                    intent.putExtra("KEY_LOCK_PATTERN", Constance.KEY_CHANGE_PIN);
                    if (activity != null) {
                        activity.startService(intent);
                    }
                }
            } else if (isActivePass && !isChecked) {
                // Switching off clears only IS_ACTIVE_PASS; KEY_PIN_CODE stays stored, unlike when
                // the whole lock is turned off.
                preferencesUtils.setBoolean("IS_ACTIVE_PASS", false);
                if (activity != null) {
                    RunAds.instance().showAdsI(activity);
                }
            }

        } else {
            // When the lock is off, the error toast is shown and the switch is forced back off
            // after 500 ms. The text comes from the activity, which the fragment keeps even once
            // it has been detached by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    utils.showToast(activity.getString(R.string.error_active), MDToast.LENGTH_LONG, MDToast.TYPE_WARNING);
                    sbtnvSetPass.setCheckedSwitchbtnView(false);
                }
            }, (long) 500);
        }
    }

    /**
     * Pattern counterpart of setPinCode with the two services swapped: with no PIN,
     * ChangePatternActivity opens; with a PIN active, PinCodeService starts with KEY_LOCK_PIN set
     * to KEY_CHANGE_PATTERN. Example: lock off and the user flips the pattern switch on, so after
     * 500 ms the warning toast shows and the switch goes back off.
     */
    private void setPatternCode(boolean isChecked) {

        isActiveLock = preferencesUtils.getBoolean("IS_ACTIVE_LOCK", false);
        isActivePass = preferencesUtils.getBoolean("IS_ACTIVE_PASS", false);
        isActivePattern = preferencesUtils.getBoolean("IS_ACTIVE_PATTERN", false);

        if (isActiveLock) {
            if (!isActivePattern && isChecked) {
                if (!isActivePass) {
                    startActivity(new Intent(activity, ChangePatternActivity.class));
                    UtilsLock.animateSlideLeft(activity);
                } else {
                    Intent intent = new Intent(activity, PinCodeService.class);
                    intent.putExtra("KEY_LOCK_PIN", Constance.KEY_CHANGE_PATTERN);
                    if (activity != null) {
                        activity.startService(intent);
                    }
                }
            } else if (isActivePattern && !isChecked) {
                // Clears only IS_ACTIVE_PATTERN; KEY_PATTERN_CODE stays stored.
                preferencesUtils.setBoolean("IS_ACTIVE_PATTERN", false);
                if (activity != null) {
                    RunAds.instance().showAdsI(activity);
                }
            }
        } else {
            // This has the same 500 ms delay as in setPinCode, and takes its text from the
            // activity too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    utils.showToast(activity.getString(R.string.error_active), MDToast.LENGTH_LONG, MDToast.TYPE_WARNING);
                    sbtnvSetPattern.setCheckedSwitchbtnView(false);
                }
            }, (long) 500);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps the host activity; every intent, helper and toast in this class is built from it.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the cached instance so that newInstance creates a new one.
        fragment = null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ilv_preview:
                // Preview needs the lock on and an attached activity. It sends EventService the
                // same KEY_SCREEN_OFF extra that pushService uses; otherwise an error toast is
                // shown.
                isActiveLock = preferencesUtils.getBoolean("IS_ACTIVE_LOCK", false);
                if (isActiveLock && activity != null) {
                    Intent intent = new Intent(activity, EventService.class);
                    intent.putExtra("KEY_SETTING_LOCK", Constance.KEY_SCREEN_OFF);
                    utils.startService(intent);
                    RunAds.instance().showAdsI(activity);
                } else {
                    ManagerUtils.getInstance().set(activity).showToast(getString(R.string.error_active), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                }
                break;

            case R.id.ilv_change_pass:
                // Changing the PIN works only while one is active: PinCodeService starts with
                // KEY_LOCK_PIN set to KEY_CHANGE_PIN, and otherwise an error toast explains that
                // no PIN is set.
                isActivePass = preferencesUtils.getBoolean("IS_ACTIVE_PASS", false);
                if (isActivePass) {
                    Intent intent = new Intent(activity, PinCodeService.class);
                    intent.putExtra("KEY_LOCK_PIN", Constance.KEY_CHANGE_PIN);
                    if (activity != null) {
                        activity.startService(intent);
                    }
                } else {
                    ManagerUtils.getInstance().set(activity).showToast(getString(R.string.error_active_pin), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                }
                break;

            case R.id.ilv_change_pattern:
                // Same as the PIN case: PatternCodeService starts with KEY_LOCK_PATTERN set to
                // KEY_CHANGE_PATTERN, and only while a pattern is active.
                isActivePattern = preferencesUtils.getBoolean("IS_ACTIVE_PATTERN", false);
                if (isActivePattern) {
                    Intent intent = new Intent(activity, PatternCodeService.class);
                    intent.putExtra("KEY_LOCK_PATTERN", Constance.KEY_CHANGE_PATTERN);
                    if (activity != null) {
                        activity.startService(intent);
                    }
                } else {
                    ManagerUtils.getInstance().set(activity).showToast(getString(R.string.error_active_pattern), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                }
                break;

            case R.id.ilv_disable_system_lock:
                if (activity != null) {
                    // This action string is DevicePolicyManager.ACTION_SET_NEW_PASSWORD, which
                    // opens the system screen for choosing the device's own screen lock.
                    activity.startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
                    UtilsLock.animateSlideLeft(activity);
                }
                break;

        }
    }
}
