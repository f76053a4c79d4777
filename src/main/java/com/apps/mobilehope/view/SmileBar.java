/*
 * Draws five round faces in equal columns and turns touches into a rating from 1 to 5. Each touch
 * maps its x position to a column, stores it and tells the listener: pending on down and move,
 * final on up. A cancel reports without changing the rating, and every event redraws. Faces whose
 * index is below the rating are drawn amber, the rest grey.
 */
package com.apps.mobilehope.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A rating bar of five faces, 1 to 5 from left to right; the faces up to the rating are lit. A
 * drag reports the pending rating, lifting the finger the final one.
 */
public class SmileBar extends View {

    public interface OnRatingSliderChangeListener {
        void onPendingRating(int newRating);

        void onFinalRating(int finalRating);

        void onCancelRating();
    }

    private static final int FACES = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 0 until the first touch, so no face is lit.
     */
    private int rating;
    private OnRatingSliderChangeListener listener;

    public SmileBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRating() {
        return rating;
    }

    public void setOnRatingSliderChangeListener(OnRatingSliderChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Worked example: width 500 and x 230 give 230 / 500 × 5 = 2.3, cast to 2, plus 1 = 3; an
        // x beyond either edge is clamped to 1 or 5.
        int value = Math.max(1, Math.min(FACES, (int) (event.getX() / getWidth() * FACES) + 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                rating = value;
                if (listener != null) listener.onPendingRating(rating);
                break;
            case MotionEvent.ACTION_UP:
                rating = value;
                if (listener != null) listener.onFinalRating(rating);
                break;
            // The last pending rating stays in place and is still drawn after the redraw below.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onCancelRating();
                break;
        }
        invalidate();
        // Returning true claims the gesture, so its move and up events keep coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) FACES, radius = Math.min(cell, getHeight()) * 0.4f, cy = getHeight() / 2f;
        for (int i = 0; i < FACES; i++) {
            float cx = cell * (i + 0.5f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i < rating ? Color.rgb(255, 193, 7) : Color.LTGRAY);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(cx - radius / 3, cy - radius / 4, radius / 8, paint);
            canvas.drawCircle(cx + radius / 3, cy - radius / 4, radius / 8, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 8);
            // The mouth's middle point shifts by radius × (i − 2) / 8: i = 0 raises it by radius /
            // 4 into a frown, i = 2 keeps it flat, and i = 4 lowers it by radius / 4 into a smile.
            float mouth = radius * (i - 2) / 8f;
            canvas.drawLine(cx - radius / 2, cy + radius / 3, cx, cy + radius / 3 + mouth, paint);
            canvas.drawLine(cx, cy + radius / 3 + mouth, cx + radius / 2, cy + radius / 3, paint);
        }
    }
}
