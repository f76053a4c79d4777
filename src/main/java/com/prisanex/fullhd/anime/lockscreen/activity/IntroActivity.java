/*
 * Walks the user through granting six permissions, one ButtonPermission each, and reveals the
 * start button once all of them are granted. onStart re-reads every permission state whenever the
 * screen becomes visible, including after returning from a settings screen. Clicks request
 * ordinary runtime permissions through PermissionManager. Overlay, write-settings and
 * notification-policy access instead open system settings screens, whose results come back to
 * onActivityResult. Each grant path ends in openStartButton, which re-queries all six states
 * rather than trusting the cached flags.
 */
package com.prisanex.fullhd.anime.lockscreen.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.intentfilter.androidpermissions.PermissionManager;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;
import com.prisanex.fullhd.anime.lockscreen.view.ButtonPermission;

import java.util.Collections;

public class IntroActivity extends Activity implements View.OnClickListener {

    /**
     * Made visible only when all six flags are true; no code here hides it again.
     */
    private TextView mBtnStartActivity;

    /**
     * Request code for the overlay settings screen, matched in onActivityResult.
     */
    private static final int ALLOW_DISPLAY_OVER = 108;
    private ButtonPermission mBpDrawOverlays , bpReadPhoneState , bpWrite , bpCamera , bpWriteSettings , bpNotificationPolicy;
    private PermissionManager permissionMng;
    /**
     * Cached grant states, refreshed in onStart and openStartButton; the start button depends on
     * all six.
     */
    private boolean isNotificationPolicy, isReadPhone, isWrite, isCamera , isWriteSettings , isOverlays;
    private ManagerUtils managerUtils;
    /**
     * Request code for the write-settings screen, matched in onActivityResult.
     */
    private static final int PERMISSION_WRITE_SETTINGS = 109;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        initView();
    }

    private void initView() {

        bpWrite = findViewById(R.id.bp_write);
        bpCamera=findViewById(R.id.bp_camera);
        mBpDrawOverlays=findViewById(R.id.bp_draw_overlays);
        bpWriteSettings=findViewById(R.id.bp_write_settings);
        mBtnStartActivity=findViewById(R.id.btn_start_activity);
        bpReadPhoneState = findViewById(R.id.bp_read_phone_state);
        bpNotificationPolicy=findViewById(R.id.bp_notification_policy);

        bpWrite.setOnClickListener(this);
        bpCamera.setOnClickListener(this);
        bpWriteSettings.setOnClickListener(this);
        mBpDrawOverlays.setOnClickListener(this);
        bpReadPhoneState.setOnClickListener(this);
        mBtnStartActivity.setOnClickListener(this);
        bpNotificationPolicy.setOnClickListener(this);

        permissionMng = PermissionManager.getInstance(this);
        // The ManagerUtils singleton, bound to this activity through set.
        managerUtils = ManagerUtils.getInstance().set(this);
    }

    @Override
    protected void onStart() {
        // Runs on the first show and on every return, so grants made in a settings screen are
        // shown even when onActivityResult changes nothing.
        super.onStart();
        isOverlays = UtilsLock.isDrawOverlays(this);
        isWriteSettings = UtilsLock.isWriteSettings(this);
        isNotificationPolicy = UtilsLock.isNotificationPolicy(this);

        isCamera = UtilsLock.isPermissionEnable(this, new String[]{Manifest.permission.CAMERA});
        isReadPhone = UtilsLock.isPermissionEnable(this, new String[]{Manifest.permission.READ_PHONE_STATE});
        isWrite = UtilsLock.isPermissionEnable(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

        bpWrite.isCheckedPermission(isWrite);
        bpCamera.isCheckedPermission(isCamera);
        mBpDrawOverlays.isCheckedPermission(isOverlays);
        bpReadPhoneState.isCheckedPermission(isReadPhone);
        bpWriteSettings.isCheckedPermission(isWriteSettings);
        bpNotificationPolicy.isCheckedPermission(isNotificationPolicy);

        // All six must be true; a single missing grant leaves the button as the layout defined it.
        if (isOverlays && isReadPhone && isWrite && isCamera && isWriteSettings && isNotificationPolicy)
            mBtnStartActivity.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bp_write:
                // Runtime permission: a grant ticks the button and re-checks all six states, while
                // a denial unticks it.
                permissionMng.checkPermissions(Collections.singleton(Manifest.permission.WRITE_EXTERNAL_STORAGE), new PermissionManager.PermissionRequestListener() {
                    @Override
                    public void onPermissionGranted() {
                        bpWrite.isCheckedPermission(true);
                        openStartButton();
                    }

                    @Override
                    public void onPermissionDenied() {
                        bpWrite.isCheckedPermission(false);
                    }
                });
                break;
            case R.id.bp_camera:
                permissionMng.checkPermissions(Collections.singleton(Manifest.permission.CAMERA), new PermissionManager.PermissionRequestListener() {
                    @Override
                    public void onPermissionGranted() {
                        bpCamera.isCheckedPermission(true);
                        openStartButton();
                    }

                    @Override
                    public void onPermissionDenied() {
                        bpCamera.isCheckedPermission(false);
                    }
                });
                break;
            case R.id.bp_draw_overlays:
                // If access is already granted, only tick the button; otherwise open the overlay
                // settings page addressed to this app as "package:" plus its package name.
                if (UtilsLock.isDrawOverlays(this)) {
                    mBpDrawOverlays.isCheckedPermission(true);
                    openStartButton();
                } else {
                    Intent drawOverlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(drawOverlay, ALLOW_DISPLAY_OVER);
                    UtilsLock.animateFade(this);
                }
                break;
            case R.id.bp_read_phone_state:
                permissionMng.checkPermissions(Collections.singleton(Manifest.permission.READ_PHONE_STATE), new PermissionManager.PermissionRequestListener() {
                    @Override
                    public void onPermissionGranted() {
                        bpReadPhoneState.isCheckedPermission(true);
                        openStartButton();
                    }

                    @Override
                    public void onPermissionDenied() {
                        bpReadPhoneState.isCheckedPermission(false);
                    }
                });
                break;
            case R.id.bp_write_settings:
                isWriteSettings = UtilsLock.isWriteSettings(this);
                if (isWriteSettings) {
                    bpWriteSettings.isCheckedPermission(true);
                    openStartButton();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, PERMISSION_WRITE_SETTINGS);
                    UtilsLock.animateFade(this);
                }
                break;
            case R.id.btn_start_activity:
                startActivity(new Intent(this, MainActivity.class));
                // Finishing removes the intro from the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
                break;
            case R.id.bp_notification_policy:
                // Notification-policy access is granted in a system screen; request code 207
                // routes its result back to onActivityResult.
                isNotificationPolicy = UtilsLock.isNotificationPolicy(this);
                if (isNotificationPolicy) {
                    bpNotificationPolicy.isCheckedPermission(true);
                    openStartButton();
                } else {
                    Intent intent = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                    }

                    startActivityForResult(intent, 207);
                    UtilsLock.animateFade(this);
                }
                break;
        }
    }

    /**
     * Re-queries every state, because another grant may have changed while a settings screen was
     * open; this is the only place outside onStart that shows the button.
     */
    private void openStartButton() {
        isCamera = UtilsLock.isPermissionEnable(this, new String[]{Manifest.permission.CAMERA});
        isOverlays = UtilsLock.isDrawOverlays(this);
        isReadPhone = UtilsLock.isPermissionEnable(this, new String[]{Manifest.permission.READ_PHONE_STATE});
        isWrite = UtilsLock.isPermissionEnable(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        isWriteSettings = UtilsLock.isWriteSettings(this);
        isNotificationPolicy = UtilsLock.isNotificationPolicy(this);

        if (isOverlays && isReadPhone && isWrite && isCamera && isWriteSettings && isNotificationPolicy) {
            mBtnStartActivity.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay result ticks the button only when access was granted, but it re-checks the
        // start button either way.
        if (requestCode == ALLOW_DISPLAY_OVER) {
            isOverlays = UtilsLock.isDrawOverlays(this);
            if (isOverlays) mBpDrawOverlays.isCheckedPermission(true);
            openStartButton();
        } else if (requestCode == PERMISSION_WRITE_SETTINGS) {
            // The write-settings result updates the screen only on a grant and otherwise leaves
            // the button unticked.
            isWriteSettings = UtilsLock.isWriteSettings(this);
            if (isWriteSettings) {
                bpWriteSettings.isCheckedPermission(true);
                openStartButton();
            }
        } else if (requestCode == 207) {
            // The notification-policy result sets the button to the current state, whether access
            // was granted or not; unknown request codes fall through to the default handling.
            isNotificationPolicy = UtilsLock.isNotificationPolicy(this);
            bpNotificationPolicy.isCheckedPermission(isNotificationPolicy);
            openStartButton();
        } else super.onActivityResult(requestCode, resultCode, data);
    }
}
