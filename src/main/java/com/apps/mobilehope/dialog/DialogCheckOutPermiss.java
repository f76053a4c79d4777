/*
 * Shows a two-button choice, reports it through one callback as true for the OK button or false
 * for the other, then closes. Back press closes it with no callback, while taps outside are
 * ignored.
 */
package com.apps.mobilehope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.apps.mobilehope.R;

public class DialogCheckOutPermiss extends Dialog implements View.OnClickListener {

    /**
     * permissAds must be non-null, since onClick calls it without a check.
     */
    public DialogCheckOutPermiss(Context context, DialogCheckOutPermiss.onClickDialogPermissAds permissAds) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.dialog_ads_mode);
        this.mPermissAds = permissAds;
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public interface onClickDialogPermissAds {
        void OnClickDialog(boolean isStatus);
    }

    private onClickDialogPermissAds mPermissAds;

    private void initView() {
        final Button btnOk = findViewById(R.id.btn_ok);
        final Button btnCanner = findViewById(R.id.btn_canner);
        btnOk.setOnClickListener(this);
        btnCanner.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click ends in dismiss; a click from any other view id only closes the dialog.
        int id = v.getId();
        if (id == R.id.btn_ok) {
            mPermissAds.OnClickDialog(true);
        } else if (id == R.id.btn_canner) {
            mPermissAds.OnClickDialog(false);
        }
        dismiss();
    }


}
