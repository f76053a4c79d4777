/*
 * Inflates every file in the module's layout folder into a fresh FrameLayout under the app theme.
 * The test fails, naming the layout, if inflation throws or adds no child.
 */
package com.prisanex.fullhd.anime.lockscreen;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;

import java.io.File;

/** Every layout of the project inflates, with its custom views. */
public class LayoutsTest extends RobolectricBase {

    @Test
    public void everyLayoutInflates() {
        grantAll();
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        // The path is relative to the working directory, so the test must run from the module
        // root; File.list returns null when the folder is absent.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            // getIdentifier returns 0 for an unknown name; inflate then throws, and the catch
            // reports the layout name.
            int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
            FrameLayout parent = new FrameLayout(app);
            try {
                inflater.inflate(id, parent, true);
            } catch (RuntimeException e) {
                throw new AssertionError(name, e);
            }
            assertTrue(name, parent.getChildCount() > 0);
        }
    }
}
