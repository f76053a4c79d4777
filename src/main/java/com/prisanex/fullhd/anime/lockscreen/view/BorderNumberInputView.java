/*
 * Builds a 4 by 3 grid of text keys in code and turns each tap into a digit, clear or backward
 * call on the single listener. Taps made before a listener is set are ignored.
 */
package com.prisanex.fullhd.anime.lockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keypad of the PIN screen: the digits 0 to 9, a clear key and a backward key.
 */
public class BorderNumberInputView extends LinearLayout {

    public interface OnNumberInputViewListener {
        void onNumberClick(BorderNumberInputView v, int num);

        void onClearClick(BorderNumberInputView v);

        void onBackwardClick(BorderNumberInputView v);
    }

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "C", "0", "⌫"};
    private OnNumberInputViewListener listener;

    public BorderNumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                // KEYS is read row by row: row 3, column 1 is index 10, the 0 key.
                final String key = KEYS[row * 3 + column];
                TextView button = new TextView(context);
                button.setText(key);
                button.setTextSize(28);
                button.setGravity(Gravity.CENTER);
                // Padding is in raw pixels, while the text size is in scaled pixels.
                button.setPadding(0, 24, 0, 24);
                button.setOnClickListener(v -> onKey(key));
                // A width of 0 with weight 1 splits each row into three equal columns.
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
    }

    private void onKey(String key) {
        if (listener == null) return;
        // Any key other than C and ⌫ is a digit string, so parseInt gives 0 to 9.
        if ("C".equals(key)) listener.onClearClick(this);
        else if ("⌫".equals(key)) listener.onBackwardClick(this);
        else listener.onNumberClick(this, Integer.parseInt(key));
    }

    public void setListener(OnNumberInputViewListener listener) {
        this.listener = listener;
    }
}
