/*
 * Shows a message dialog with a single button. The constructor inflates dialog_content, hides its
 * second button and wires OK; initDialog then fills the title and text. The listener is read only
 * when OK is tapped, so it may be set before or after the dialog is shown.
 */
package com.apps.mobilehope.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.apps.mobilehope.R;

/**
 * A message with a title and an OK button; OK closes it and tells the listener, if there is one.
 */
public class ContentDialog extends android.app.Dialog {

    public interface OnClickButtonListener {
        void onClickOkButtonListener();
    }

    private OnClickButtonListener buttonListener;

    public ContentDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_content);
        // The same layout serves the two-button NotificationDialog; hiding txt_not leaves only OK.
        findViewById(R.id.txt_not).setVisibility(View.GONE);
        findViewById(R.id.txt_ok).setOnClickListener(v -> {
            // The dialog is closed before the listener runs, so it is already gone when the
            // listener acts.
            dismiss();
            if (buttonListener != null) buttonListener.onClickOkButtonListener();
        });
    }

    public void initDialog(String title, String message) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(message);
    }

    public void setClickButtonListener(OnClickButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }
}
