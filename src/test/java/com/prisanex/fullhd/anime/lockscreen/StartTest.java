/*
 * Checks where MainActivity sends a user. Without the intro accesses it finishes and starts
 * IntroActivity; with them granted, all four fragment containers hold a fragment.
 */
package com.prisanex.fullhd.anime.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prisanex.fullhd.anime.lockscreen.activity.IntroActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends RobolectricBase {

    @Test
    public void newUserIsSentToIntro() {
        // setup runs create, start and resume, so the finish and the started intent the shadow
        // records happen within that call.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void grantedUserSeesTheFourFragments() {
        // Granted before the activity is built, so MainActivity sees the accesses when it is
        // created.
        grantAll();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.ft_settings, R.id.ft_gui, R.id.ft_style, R.id.ft_footer}) {
            assertNotNull(activity.getSupportFragmentManager().findFragmentById(id));
        }
    }
}
