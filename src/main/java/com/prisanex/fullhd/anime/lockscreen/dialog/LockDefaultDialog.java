/*
 * Shows a two-button confirmation dialog that uses the same dialog_custom_lock layout as
 * CustomLockDialog. Unlike that dialog, it keeps the layout's own fonts and leaves the title and
 * message visible as the layout defines them. setInitData replaces their text, and
 * setClickDialogListener registers the callback. onClick routes each button to that callback
 * without dismissing the dialog.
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

public class LockDefaultDialog extends Dialog implements View.OnClickListener {

    private TextView txtNot, txtOk, txtLock, tvContent;
    private Context context;
    private OnClickDialogListener onClickDialogListener;

    public LockDefaultDialog(Context context) {
        super(context);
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
        txtNot.setOnClickListener(this);
        txtOk.setOnClickListener(this);
    }

    public void setInitData(String title, String content) {
        // Null or empty arguments keep whatever text the view already has, including the layout's
        // default text.
        if (!TextUtils.isEmpty(title)) {
            txtLock.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, both buttons do nothing; txt_not goes to
        // onClickButtonDontListener and txt_ok goes to onClickButtonOkListener.
        switch (v.getId()) {
            case R.id.txt_not:
                if (onClickDialogListener != null) {
                    onClickDialogListener.onClickButtonDontListener();
                }
                break;
            case R.id.txt_ok:
                if (onClickDialogListener != null) {
                    onClickDialogListener.onClickButtonOkListener();
                }
                break;
        }
    }

    public interface OnClickDialogListener {
        void onClickButtonDontListener();

        void onClickButtonOkListener();
    }

    /**
     * This can be called before or after show(), because onClick reads the field at tap time;
     * passing null turns the buttons off again.
     */
    public void setClickDialogListener(OnClickDialogListener clickDialogListener) {
        onClickDialogListener = clickDialogListener;
    }
}
