/*
 * Shows a small floating bubble that the user can drag and tap. showPopup places it at an offset
 * from the screen centre read from SharedPreAds, picks its image from a set resource or a random
 * asset, and installs a touch listener. Dragging moves the window and saves the new offset, so the
 * next show reopens it there, while a single tap opens a PopupPullDialog. The instance is static,
 * so position, icon and window reference last across activities until dismissPopup clears the
 * window.
 */
package com.apps.mobilehope.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.apps.mobilehope.R;
import com.apps.mobilehope.dialog.PopupPullDialog;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class PopupWindowView {

    private static PopupWindowView popupWindowView;
    /**
     * Current offset of the bubble, loaded from and saved to the X_POPUP_VIEW and Y_POPUP_VIEW
     * preferences.
     */
    private int mPosX;
    private int mPosY;
    /**
     * Difference between the bubble offset and the raw touch point, captured on ACTION_DOWN so
     * that moves keep the point where the finger first gripped.
     */
    private int dx = 0;
    private int dy = 0;
    private PopupWindow popupWindow;
    private GestureDetector gestureDetector;
    private SharedPreAds sharedPreAds;
    /**
     * Drawable resource for the bubble; 0 means none was set, and an asset image is used instead.
     */
    private int iconBubble = 0;

    public static PopupWindowView getInstance() {
        if (popupWindowView == null) {
            popupWindowView = new PopupWindowView();
        }
        return popupWindowView;
    }

    public PopupWindowView setIconBubble(int iconBubble) {
        this.iconBubble = iconBubble;
        return popupWindowView;
    }

    public void showPopup(Activity activity) {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.bubble_layout, (ViewGroup) activity.findViewById(R.id.rl_popup));
            popupWindow = new PopupWindow();
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(popupView);

            View rootView = activity.findViewById(android.R.id.content);
            if (rootView == null) {
                rootView = activity.getWindow().getDecorView().
                        findViewById(android.R.id.content);
            }
            // Kept on the instance because the touch listener writes the position through it on
            // every move.
            sharedPreAds = SharedPreAds.getInstance().set(activity);
            mPosX = sharedPreAds.getIntAds("X_POPUP_VIEW", 0);
            mPosY = sharedPreAds.getIntAds("Y_POPUP_VIEW", 0);
            // With Gravity.CENTER the stored values act as offsets from the centre, so a first
            // show with no saved values centres the bubble.
            popupWindow.showAtLocation(rootView, Gravity.CENTER, mPosX, mPosY);

            // Rebuilt on each show with SingleTapConfirm; its result is what lets the touch
            // listener tell a tap from a drag.
            gestureDetector = new GestureDetector(activity, new SingleTapConfirm());

            ImageView avatar = popupView.findViewById(R.id.avatar);
            try {
                if (iconBubble != 0) {
                    avatar.setImageResource(iconBubble);
                } else {
                    AssetManager assetManager = activity.getAssets();
                    try {
                        // Lists the files in the assets image folder; a null list, or any failure
                        // while listing or loading, falls back to Utils.getDrawableImage().
                        String[] listImage = assetManager.list("image");
                        if (listImage != null) {
                            int imageIndex = Utils.getRandom(listImage.length - 1, 0);
                            String imagePath = "file:///android_asset/image" + File.separator + listImage[imageIndex];
                            Glide.with(activity)
                                    .load(imagePath)
                                    .apply(new RequestOptions().centerInside())
                                    .into(avatar);
                        } else {
                            avatar.setImageResource(Utils.getDrawableImage());
                        }
                    } catch (Exception e) {
                        avatar.setImageResource(Utils.getDrawableImage());
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            popupView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // A confirmed tap opens the dialog and consumes the event, so it is not also
                    // treated as part of a drag.
                    if (gestureDetector.onTouchEvent(event)) {
                        try {
                            if (activity != null && !activity.isFinishing()) {
                                PopupPullDialog adsDialog = new PopupPullDialog(activity);
                                adsDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Offset between the touch point and the popup position
                            dx = (int) (mPosX - event.getRawX());
                            dy = (int) (mPosY - event.getRawY());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // With the bubble at 100 and the finger down at raw x 400, dx is -300;
                            // moving the finger to 450 puts the bubble at 150.
                            mPosX = (int) (event.getRawX() + dx);
                            mPosY = (int) (event.getRawY() + dy);
                            // The position is saved on every move event, so the last offset
                            // reached is the one the next showPopup reads.
                            sharedPreAds.setIntAds("X_POPUP_VIEW", mPosX);
                            sharedPreAds.setIntAds("Y_POPUP_VIEW", mPosY);
                            try {
                                if (popupWindow != null) {
                                    // Width and height of -1 keep the current size, and true
                                    // forces the update.
                                    popupWindow.update(mPosX, mPosY, -1, -1, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissPopup() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overrides only onSingleTapUp, so the detector returns true when a single tap completes,
     * while the other callbacks keep their default false.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }
}
