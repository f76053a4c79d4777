/*
 * Edits the custom slide text stored under KEY_TEXT_SLIDE. The field opens with the saved text.
 * When no text is saved, it opens with the default caption for the STYLES_OPEN_LOCKSCREEN style
 * that StyleOpenLockDialog manages. The OK button stores the field's current text and closes the
 * dialog, and the other button closes it without saving. Both buttons call
 * RunAds.instance().showAdsI first.
 */
package com.prisanex.fullhd.anime.lockscreen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.mobilehope.RunAds;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;

public class TextSlideDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView txtDont, txtOk, txtTextSlide;
    private EditText edtTextSlide;
    private PreferencesUtils preferencesUtils;

    public TextSlideDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        this.context = context;
        setContentView(R.layout.dialog_text_slide);
        initDialog();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void initDialog() {
        txtDont = findViewById(R.id.txt_dont);
        txtOk = findViewById(R.id.txt_ok);
        txtTextSlide = findViewById(R.id.txt_text_slide);
        edtTextSlide = findViewById(R.id.edt_text_slide);
        txtDont.setOnClickListener(this);
        txtOk.setOnClickListener(this);

        txtTextSlide.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Regular.otf"));
        txtOk.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Regular.otf"));
        txtDont.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Light.otf"));
        edtTextSlide.setTypeface(ManagerUtils.getTypeFonts(context, "SF-Pro-Text-Light.otf"));
        preferencesUtils = PreferencesUtils.getInstance(context);

        String textSlide = preferencesUtils.getString("KEY_TEXT_SLIDE", null);
        boolean typeStyle = preferencesUtils.getBoolean("STYLES_OPEN_LOCKSCREEN", false);
        // TextUtils.isEmpty treats null and "" the same way, so a value cleared by
        // StyleOpenLockDialog and an empty string saved here both fall back to the style's default
        // caption.
        if (!TextUtils.isEmpty(textSlide)) {
            edtTextSlide.setText(textSlide);
        } else if (typeStyle) {
            edtTextSlide.setText("Swipe up to open");
        } else {
            edtTextSlide.setText(">Slide to unlock");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_dont:
                // Cancelling still calls showAdsI before dismissing, just as the OK branch does.
                RunAds.instance().showAdsI(getContext());
                dismiss();
                break;
            case R.id.txt_ok:
                RunAds.instance().showAdsI(getContext());
                // The text is saved exactly as typed, with no trimming. Saving an empty field
                // stores "", which the next opening treats as having no custom text.
                String textSlide = edtTextSlide.getText().toString();
                preferencesUtils.setString("KEY_TEXT_SLIDE", textSlide);
                dismiss();
                break;
        }
    }
}
