package com.intentfilter.androidpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the intentfilter android-permissions library, which no registry serves. Runtime
 * permissions that are not yet granted are asked for through PermissionsActivity; the listener
 * hears whether the user granted them all.
 */
public class PermissionManager {

    public interface PermissionRequestListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    private static PermissionManager instance;
    private final Context context;
    private PermissionRequestListener pendingListener;

    private PermissionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PermissionManager getInstance(Context context) {
        if (instance == null) instance = new PermissionManager(context);
        return instance;
    }

    public void checkPermissions(Collection<String> permissions, PermissionRequestListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        pendingListener = listener;
        context.startActivity(new Intent(context, PermissionsActivity.class)
                .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    void onResult(boolean granted) {
        PermissionRequestListener listener = pendingListener;
        pendingListener = null;
        if (listener == null) return;
        if (granted) listener.onPermissionGranted();
        else listener.onPermissionDenied();
    }
}
