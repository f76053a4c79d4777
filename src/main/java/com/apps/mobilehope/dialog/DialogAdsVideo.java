/*
 * Shows a borderless two-button prompt whose confirm button closes the dialog and then calls the
 * supplied listener, while the other button only closes it. The layout is inflated and both
 * buttons are wired in the constructor, so the dialog is ready to show once built.
 */
package com.apps.mobilehope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.apps.mobilehope.R;

public class DialogAdsVideo extends android.app.Dialog {

    public interface OnClickButtonListener {
        void OnClickButtonShowAdsListener();
    }

    private OnClickButtonListener buttonListener;

    /**
     * buttonListener must be non-null, since it is called without a check when the confirm button
     * is tapped.
     */
    public DialogAdsVideo(Context context, DialogAdsVideo.OnClickButtonListener buttonListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_ads_video);
        this.buttonListener = buttonListener;
        initView();
    }

    private void initView() {
        Button btnShowAds = findViewById(R.id.btn_ads_ok);
        Button btnCanner = findViewById(R.id.btn_ads_canner);
        btnShowAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the callback runs.
                dismiss();
                buttonListener.OnClickButtonShowAdsListener();
            }
        });
        btnCanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
