/*
 * Shows a confirmation dialog with an optional title, an optional message and two buttons, and
 * passes button taps to a listener the caller supplies. The constructor builds the window and
 * looks up the views. setText then shows whichever of the title and message it receives text for.
 * setClickDialogListener registers the callbacks. A button tap never dismisses the dialog here, so
 * the listener decides what happens next.
 */
package com.prisanex.fullhd.anime.lockscreen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;

public class CustomLockDialog extends Dialog implements View.OnClickListener {
    private TextView txtLock, tvContent, txtNot, txtOk;
    private Context context;
    private onClickDialogListener onClickDialogListener;

    public CustomLockDialog(Context context) {
        super(context);
        // The title feature has to be removed before setContentView below, which is why this call
        // comes first in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        this.context = context;
        setContentView(R.layout.dialog_custom_lock);
        initView();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void initView() {
        txtLock = findViewById(R.id.txt_lock);
        tvContent = findViewById(R.id.tv_content);
        txtNot = findViewById(R.id.txt_not);
        txtOk = findViewById(R.id.txt_ok);
        txtOk.setOnClickListener(this);
        txtNot.setOnClickListener(this);
        txtLock.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Regular.otf"));
        tvContent.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Light.otf"));
        txtOk.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Regular.otf"));
        txtNot.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Light.otf"));
        // The title and message start hidden, so a dialog shown without calling setText displays
        // only the two buttons.
        txtLock.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
    }

    public void setText(String title, String content) {
        // Null or empty text leaves a view as it was, so a later call cannot hide a title or
        // message that an earlier call made visible.
        if (!TextUtils.isEmpty(title)) {
            txtLock.setText(title);
            txtLock.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        }
    }

    public void setClickDialogListener(onClickDialogListener onClickDialogListener) {
        this.onClickDialogListener = onClickDialogListener;
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing while no listener is set; the txt_not button is routed to
        // onClickButtonDoneListener.
        switch (view.getId()) {
            case R.id.txt_ok:
                if (onClickDialogListener != null) {
                    onClickDialogListener.onClickButtonOkListener();
                }
                break;
            case R.id.txt_not:
                if (onClickDialogListener != null) {
                    onClickDialogListener.onClickButtonDoneListener();
                }
                break;
        }
    }

    public interface onClickDialogListener {
        void onClickButtonDoneListener();

        void onClickButtonOkListener();
    }
}
