/*
 * Collects digits from the PIN pad into an entry, shows progress as filled and empty dots, and
 * hands the entry to the listener. Each digit first goes to input(). Once the entry reaches the
 * correct password's length, it is cleared and passed to incorrect(), which leaves checking it to
 * the listener. The right button only forwards its click.
 */
package com.nightonke.blurlockview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

/**
 * The PIN lock: the PIN pad of StylePinView with a title, a dot for each digit typed and a right
 * button. When as many digits as the correct password has are typed, the entry goes to
 * incorrect(), where the listener compares it, and the pad starts over.
 */
public class BlurLockView extends StylePinView {

    public interface OnPasswordInputListener {
        void incorrect(String inputPassword);

        void input(String inputPassword);
    }

    public interface OnRightButtonClickListener {
        void onClick();
    }

    private static final int[] BUTTON_IDS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3,
            R.id.button_4, R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};

    private final TextView title;
    private final TextView dots;
    private final TextView rightButton;
    private String correctPassword = "";
    private String password = "";
    private OnPasswordInputListener onPasswordInputListener;
    private OnRightButtonClickListener onRightButtonClickListener;

    public BlurLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_blur_lock, this, true);
        title = findViewById(R.id.blur_lock_title);
        dots = findViewById(R.id.blur_lock_dots);
        rightButton = findViewById(R.id.blur_lock_right);
        rightButton.setOnClickListener(v -> {
            if (onRightButtonClickListener != null) onRightButtonClickListener.onClick();
        });
        // Digits from the inherited pad arrive here, one per press.
        setEventButtonStylePinListener(this::onDigit);
    }

    private void onDigit(String digit) {
        password += digit;
        if (onPasswordInputListener != null) onPasswordInputListener.input(password);
        // With the correct password "1234", the fourth digit calls input("1234") and then
        // incorrect("1234"), and leaves an empty entry. With an empty correct password, each
        // single digit is handed over at once.
        if (password.length() >= correctPassword.length()) {
            String entry = password;
            password = "";
            if (onPasswordInputListener != null) onPasswordInputListener.incorrect(entry);
        }
        showDots();
    }

    private void showDots() {
        StringBuilder builder = new StringBuilder();
        // There is one dot per digit of the correct password: two of four digits typed gives "● ●
        // ○ ○", and trim drops the trailing space.
        for (int i = 0; i < correctPassword.length(); i++) builder.append(i < password.length() ? "● " : "○ ");
        dots.setText(builder.toString().trim());
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setCorrectPassword(String correctPassword) {
        this.correctPassword = correctPassword;
        // A new password drops any partly typed entry, so the dot count and the entry stay in
        // step.
        password = "";
        showDots();
    }

    public void setTypeface(Typeface typeface) {
        title.setTypeface(typeface);
        rightButton.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        title.setTextColor(color);
        dots.setTextColor(color);
        rightButton.setTextColor(color);
        // Each of these ids must be a BigButtonViewStyle in the inflated layout, or the cast
        // fails.
        for (int id : BUTTON_IDS) ((BigButtonViewStyle) findViewById(id)).setTextColor(color);
    }

    public void setOnPasswordInputListener(OnPasswordInputListener onPasswordInputListener) {
        this.onPasswordInputListener = onPasswordInputListener;
    }

    public void setOnRightButtonClickListener(OnRightButtonClickListener onRightButtonClickListener) {
        this.onRightButtonClickListener = onRightButtonClickListener;
    }
}
