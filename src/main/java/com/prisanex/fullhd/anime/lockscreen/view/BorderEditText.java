/*
 * Shows a PIN entry as a row of boxes whose number comes from dotCount, and redraws the dots on
 * each text change. The first change that grows the text to dotCount characters disables the field
 * and hands the entry to the listener once. clear empties the field and enables it for the next
 * try.
 */
package com.prisanex.fullhd.anime.lockscreen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * PIN field drawn as a row of bordered boxes, one per digit, with a dot in each filled box. When
 * the last box fills, the listener gets the entry and the field locks until clear().
 */
public class BorderEditText extends AppCompatEditText {

    public interface OnBorderEditTextListener {
        void OnBorderEditTextComplete(BorderEditText et, String passwd);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount = 4;
    private OnBorderEditTextListener listener;

    public BorderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCursorVisible(false);
        // Not focusable, so taps do not focus the field or raise a keyboard.
        setFocusable(false);
        setBackground(null);
    }

    public void initSetDot(int count) {
        dotCount = count;
        // The measured width depends on the count, so layout runs again as well as drawing.
        requestLayout();
        invalidate();
    }

    public void clear() {
        // Emptying shrinks the text, so onTextChanged reports nothing before the field is enabled
        // again.
        setText("");
        setEnabled(true);
    }

    public void setListener(OnBorderEditTextListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only growth counts: deleting a digit or clearing never reports, and a disabled field
        // ignores further input.
        if (text.length() >= dotCount && isEnabled() && lengthAfter > lengthBefore) {
            setEnabled(false);
            if (listener != null) listener.OnBorderEditTextComplete(this, text.toString());
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int box = (int) (40 * getResources().getDisplayMetrics().density);
        // Boxes are 40dp with a quarter-box gap: four boxes at density 2 ask for 4*80 + 3*20 = 380
        // by 80 pixels, within the parent's spec.
        setMeasuredDimension(resolveSize(box * dotCount + box / 4 * (dotCount - 1), widthMeasureSpec),
                resolveSize(box, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The borders are stroked on the box edges: half a stroke is kept free on each side.
        float stroke = getWidth() / (dotCount * 5f - 1) / 4;
        // The width splits into 5n-1 units, four for each box and one for each gap. At width 380
        // with four boxes the stroke is 380 / 19 / 4 = 5, a unit is 375 / 19 ≈ 19.7, a box is
        // about 79, and the row runs from 2.5 to 377.5.
        float gap = (getWidth() - stroke) / (dotCount * 5f - 1);
        float box = gap * 4;
        float top = (getHeight() - box) / 2;
        int filled = getText() == null ? 0 : getText().length();
        paint.setColor(getCurrentTextColor());
        paint.setStrokeWidth(stroke);
        for (int i = 0; i < dotCount; i++) {
            float left = stroke / 2 + i * (box + gap);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(left, top, left + box, top + box, paint);
            if (i < filled) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(left + box / 2, top + box / 2, box / 6, paint);
            }
        }
    }
}
