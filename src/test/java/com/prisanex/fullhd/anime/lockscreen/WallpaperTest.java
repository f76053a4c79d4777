/*
 * Drives the background screen: bundled pictures behind a reward counter kept in the ads
 * preferences, and a list paged from a web server. A download goes through ListDataDialog, where
 * the third row stores the lock background and sets the system wallpaper. The web test serves stub
 * images from a local WallServer on the port of Constance.URL_BGR, then stops it to see the
 * loading error.
 */
package com.prisanex.fullhd.anime.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.fullhd.anime.lockscreen.activity.BgrLockActivity;
import com.prisanex.fullhd.anime.lockscreen.dialog.ListDataDialog;
import com.prisanex.fullhd.anime.lockscreen.utils.Constance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;

import wallserver.WallServer;

/** Jobs 15 and 16: bundled backgrounds behind the reward counter, and the web list. */
public class WallpaperTest extends RobolectricBase {

    @Test
    public void bundledBackgroundBecomesLockBackgroundAndWallpaper() throws Exception {
        BgrLockActivity activity = Robolectric.buildActivity(BgrLockActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_bgr);
        assertEquals(3, list.getAdapter().getItemCount());
        View download = activity.findViewById(R.id.stv_download);
        // The download button stays hidden until a picture is picked.
        assertEquals(View.GONE, download.getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // After one pick the counter reads 13; the 15 passed in is used only when the key is
        // absent.
        assertEquals(13, (int) adsPrefs().getIntAds("SDF_REWARD", 15));
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The third row of the dialog's list is tapped where it is drawn, through the window.
        tapWhereDrawn(((ViewGroup) dialog.findViewById(R.id.ll_list_data)).getChildAt(2));
        assertEquals("file:///android_asset/bgr_image/bgr_01.png", prefs().getString("BGR_LOCKSCREEN"));
        // Besides the stored asset URL, the shadow wallpaper manager must hold a system bitmap.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void emptyRewardCounterAsksForAVideo() {
        // A counter of 1 is set before the activity is built, so picking shows the video button in
        // place of download.
        adsPrefs().setIntAds("SDF_REWARD", 1);
        BgrLockActivity activity = Robolectric.buildActivity(BgrLockActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_bgr);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibtn_video).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.stv_download).getVisibility());
        activity.findViewById(R.id.ibtn_video).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(com.apps.mobilehope.R.id.btn_ads_ok));
    }

    @Test
    public void webPagesAreAppendedAndAPictureIsDownloadedBeforeItIsSet() throws Exception {
        // The port is taken from the app's own URL so its requests reach this server. The image
        // folder is relative to the working directory.
        WallServer server = new WallServer(URI.create(Constance.URL_BGR).getPort(), new File("stubs/wallserver/images"));
        server.start();
        try {
            BgrLockActivity activity = Robolectric.buildActivity(BgrLockActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_bgr);
            // Waits for five items, then scrolls to the last and lays the list out wide so the
            // next page is requested and appended, giving seven.
            waitFor(() -> list.getAdapter().getItemCount() == 5);
            list.scrollToPosition(4);
            list.measure(0, 0);
            list.layout(0, 0, 2000, 300);
            waitFor(() -> list.getAdapter().getItemCount() == 7);

            list.findViewHolderForAdapterPosition(3).itemView.performClick();
            activity.findViewById(R.id.stv_download).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDataDialog && ShadowDialog.getLatestDialog().isShowing());
            tapWhereDrawn(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_list_data)).getChildAt(2));
            File saved = new File(prefs().getString("BGR_LOCKSCREEN"));
            // A web picture is first saved under Constance.STORAGE, and that file path becomes the
            // stored background.
            assertEquals(new File(Constance.STORAGE), saved.getParentFile());
            assertTrue(saved.isFile());
            assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

            // With the server stopped, a second download must end in the loading error toast.
            server.stop();
            activity.findViewById(R.id.stv_download).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null && app.getString(R.string.error_Loading)
                    .contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText()));
        } finally {
            server.stop();
        }
    }
}
