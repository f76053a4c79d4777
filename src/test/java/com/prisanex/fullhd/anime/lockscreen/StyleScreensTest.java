/*
 * Drives the style screens through their views and checks what they store. That includes
 * preference keys for the clock colour, pattern node, line colour, PIN button frame and theme, and
 * the image-photo database rows for PIN digit colours and pictures. Dialogs are taken from
 * Robolectric's latest-dialog shadows. A purchase is played by calling BillingUtils' purchase
 * callback directly. Results that arrive after work off the main looper are awaited with waitFor.
 */
package com.prisanex.fullhd.anime.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.apps.mobilehope.manager.BillingUtils;
import com.flask.colorpicker.ColorPickerView;
import com.prisanex.fullhd.anime.lockscreen.activity.AnalogClockActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.SettingsAnalogActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.StylePatternActivity;
import com.prisanex.fullhd.anime.lockscreen.activity.StylePinActivity;
import com.prisanex.fullhd.anime.lockscreen.database.AppDatabase;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;

/** Jobs 19 to 22 and 28: clock colours, PIN pad and pattern styles, lock themes and purchases. */
public class StyleScreensTest extends RobolectricBase {

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first like withText but by class; isInstance lets subclasses match, and the root
        // itself can match.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickItem(RecyclerView list, int position) {
        // RecyclerView makes view holders only during layout, so the list is measured with
        // UNSPECIFIED specs and laid out in a 1000 by 400 box first. A position outside that box
        // has no holder, and the click throws NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void clockColourIsPickedOnTheWheel() {
        SettingsAnalogActivity activity = Robolectric.buildActivity(SettingsAnalogActivity.class).setup().get();
        activity.findViewById(R.id.iv_color_number).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView wheel = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // The wheel sits in a dialog that is never laid out, so it is given a 600 by 600 box
        // before being touched.
        wheel.layout(0, 0, 600, 600);
        // Horizontally centred and 20 px above the bottom edge, so the touch lands near the rim
        // rather than at the centre.
        touch(wheel, MotionEvent.ACTION_DOWN, 300, 580);
        touch(wheel, MotionEvent.ACTION_UP, 300, 580);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Color.RED is the default, so the assertNotEquals shows that a value other than red was
        // written.
        int chosen = prefs().getInteger("SPF_COLOR_NUMBER", Color.RED);
        assertEquals(wheel.getSelectedColor(), chosen);
        assertNotEquals(Color.RED, chosen);
        // The swatch next to the setting shows the stored colour as its background.
        assertEquals(chosen, ((ColorDrawable) activity.findViewById(R.id.iv_color_number).getBackground()).getColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pinButtonColourAndShapeAreKept() throws Exception {
        StylePinActivity activity = Robolectric.buildActivity(StylePinActivity.class).setup().get();
        AppDatabase database = AppDatabase.getAppDatabase(app);
        // Expects ten rows in the image-photo table before any change.
        assertEquals(10, database.imagePhotoDao().getAll().size());

        activity.findViewById(R.id.rb_color).performClick();
        tap(activity.findViewById(com.nightonke.blurlockview.R.id.button_5));
        Dialog chooser = ShadowDialog.getLatestDialog();
        ViewGroup swatches = (ViewGroup) chooser.getWindow().getDecorView().findViewById(android.R.id.content);
        // Picks the first swatch in the chooser's grid and waits until the row for digit 5 holds
        // the colour string the test expects.
        find(swatches, android.widget.GridLayout.class).getChildAt(0).performClick();
        waitFor(() -> "#F44336".equals(database.imagePhotoDao().selectImagePhoto(5).getColor()));

        activity.findViewById(R.id.rb_image).performClick();
        tap(activity.findViewById(com.nightonke.blurlockview.R.id.button_7));
        // In image mode a digit starts a picker for result. A bundled asset is copied to the cache
        // and returned as a file URI, and the app then starts a crop screen for result. That
        // screen is built from its intent, CROP is clicked, and its result code and intent are fed
        // back.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = new File(app.getCacheDir(), "digit.png");
        try (InputStream in = app.getAssets().open("bgr_image/bgr_03.png"); FileOutputStream out = new FileOutputStream(picture)) {
            in.transferTo(out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        withText(cropper.getWindow().getDecorView(), "CROP").performClick();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor(() -> database.imagePhotoDao().selectImagePhoto(7).getPath() != null);
        // The stored path must point at an existing file, not just be set.
        assertTrue(new File(database.imagePhotoDao().selectImagePhoto(7).getPath()).isFile());

        clickItem(activity.findViewById(R.id.rv_style_pin), 3);
        // The stored style holds the frame_03 resource id written as a decimal number.
        assertTrue(prefs().getString("KEY_STYLE_BUTTON_PIN").contains(String.valueOf(R.drawable.frame_03)));
    }

    @Test
    public void patternNodesAndLineColourAreKept() {
        StylePatternActivity activity = Robolectric.buildActivity(StylePatternActivity.class).setup().get();
        activity.findViewById(R.id.tv_node_on).performClick();
        RecyclerView nodes = activity.findViewById(R.id.rv_styles_pattern);
        assertEquals(View.VISIBLE, nodes.getVisibility());
        clickItem(nodes, 1);
        // A node picked from the list is stored as a path under node_image/.
        assertTrue(prefs().getString("SP_NODE_ON").startsWith("node_image/"));

        activity.findViewById(R.id.tv_line).performClick();
        // The line picker is an androidx AlertDialog, not android.app.AlertDialog, so it is taken
        // from getLatestDialog and cast.
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Eight upper-case hex digits after #, an ARGB form such as #FF112233.
        assertTrue(prefs().getString("SP_PATTER_LINE").matches("#[0-9A-F]{8}"));
    }

    @Test
    public void paidThemeAsksTheStoreWhichStaysUnpaid() throws Exception {
        AnalogClockActivity activity = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
        RecyclerView themes = activity.findViewById(R.id.rv_review);
        clickItem(themes, 1);
        activity.findViewById(R.id.stv_download).performClick();
        // The store's answer arrives later as a toast; the theme stays at 0 because nothing was
        // paid.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.ads_mobile_payment_errors)));
        assertEquals(0, (int) prefs().getInteger("STYLES_THEME", 0));

        clickItem(themes, 0);
        // Setting 2 beforehand means reading back 0 shows that the free theme was written by the
        // click.
        prefs().setInteger("STYLES_THEME", 2);
        activity.findViewById(R.id.stv_download).performClick();
        assertEquals(0, (int) prefs().getInteger("STYLES_THEME", -1));
    }

    @Test
    public void boughtThemeIsStoredAndAppliedNextTime() throws Exception {
        AnalogClockActivity activity = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
        RecyclerView themes = activity.findViewById(R.id.rv_review);
        clickItem(themes, 2);
        activity.findViewById(R.id.stv_download).performClick();
        // Waiting for the toast ensures the request to the store has run before the purchase is
        // reported.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // Here the test stands for the store: it reports the purchase as paid.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"" + app.getPackageName()
                + "\",\"productId\":\"com.prisanex.fullhd.anime.lockscreen.iap02\",\"purchaseTime\":1,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\"}", "signature");
        // An OK result with a purchase whose purchaseState is 0 and whose productId ends in iap02
        // stores theme 2.
        BillingUtils.getInstance().onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(purchase));
        assertEquals(2, (int) prefs().getInteger("STYLES_THEME", 0));

        // After resetting the preference and the toast, a second click must restore theme 2
        // without a new purchase.
        prefs().setInteger("STYLES_THEME", 0);
        ShadowToast.reset();
        activity.findViewById(R.id.stv_download).performClick();
        waitFor(() -> prefs().getInteger("STYLES_THEME", 0) == 2);
    }
}
