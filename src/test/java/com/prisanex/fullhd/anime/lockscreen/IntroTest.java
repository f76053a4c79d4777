/*
 * Checks the permission gate screen: each row requests one permission and is marked selected once
 * that permission is granted. The start button stays hidden until the screen finds every
 * permission granted; it then opens the main screen and finishes the intro. Runtime requests go
 * through the permissions library's activity, and the test calls that activity's result callback
 * by hand. The overlay row instead opens the system settings screen for this package.
 */
package com.prisanex.fullhd.anime.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.intentfilter.androidpermissions.PermissionsActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.IntroActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 2: the permission gate. */
public class IntroTest extends RobolectricBase {

    @Test
    public void runtimeGrantTicksItsRowAndAllSixShowTheStartButton() {
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = controller.get();
        View start = intro.findViewById(R.id.btn_start_activity);
        // Hidden at first, since no permission has been granted yet.
        assertEquals(View.GONE, start.getVisibility());

        intro.findViewById(R.id.bp_camera).performClick();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), request.getComponent().getClassName());
        // Replays the request: the library's activity is built from the started intent, the
        // permission is granted on the shadow, and a granted result for request code 1 is
        // delivered. The camera row then reads as selected, while the button stays hidden because
        // other permissions are still missing.
        PermissionsActivity asking = Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(intro.findViewById(R.id.bp_camera).isSelected());
        assertEquals(View.GONE, start.getVisibility());

        grantAll();
        // Pausing, stopping and starting makes the activity check the grants again on restart;
        // with everything granted, the button becomes visible.
        controller.pause().stop().start();
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void overlayRowOpensTheSystemScreenForThisPackage() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.bp_draw_overlays).performClick();
        Intent settings = shadowOf(intro).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + intro.getPackageName(), settings.getDataString());
        // Opening the settings screen grants nothing, so the row's text still starts with the
        // hollow-circle marker.
        assertTrue(((TextView) intro.findViewById(R.id.bp_draw_overlays)).getText().toString().startsWith("○"));
    }
}
