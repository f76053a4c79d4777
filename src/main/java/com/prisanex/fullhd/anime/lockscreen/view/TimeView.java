/*
 * Keeps its own hour, minute and second and draws them on each invalidate. setTime only replaces
 * the values. start posts tick a second later; tick adds a second, carries it into minutes and
 * hours, and posts itself again, so time moves by counting ticks and not by reading the clock.
 * Detaching removes the pending tick and clears started, so start works again after the view is
 * reattached. The colour setters store a value and redraw.
 */
package com.prisanex.fullhd.anime.lockscreen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Analog clock: a face with a border, 60 scale marks, the numbers 1 to 12 and three hands. It
 * shows the time given to setTime and, once started, moves on by itself every second.
 */
public class TimeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int hour, minute, second;
    private boolean started;
    private int textColor = Color.RED, secondPointerColor = Color.RED, minScaleColor = Color.BLACK;
    /**
     * A circleBackground of 0 is transparent, so the face stays unfilled until a colour is set.
     */
    private int hourPointerColor = Color.BLACK, circleBackground = 0, borderColor = Color.LTGRAY;
    private int colorScale = Color.BLACK;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            second++;
            // Carries: 59 seconds tick to 0 and the minute grows, and the minute check sees 60
            // only on such a tick, so 23:59:59 becomes 0:00:00.
            if (second == 60) {
                second = 0;
                minute++;
            }
            if (minute == 60) {
                minute = 0;
                hour = (hour + 1) % 24;
            }
            invalidate();
            postDelayed(this, 1000);
        }
    };

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        invalidate();
    }

    public void start() {
        // The flag stops a second call from starting a second chain of ticks.
        if (!started) {
            started = true;
            postDelayed(tick, 1000);
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSecondPointerColor(int color) {
        secondPointerColor = color;
        invalidate();
    }

    /** The minute hand's colour. */
    public void setMinScaleColor(int color) {
        minScaleColor = color;
        invalidate();
    }

    public void setHourPointerColor(int color) {
        hourPointerColor = color;
        invalidate();
    }

    public void setCircleBackground(int color) {
        circleBackground = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    /** The scale marks' colour. */
    public void setColorScale(int color) {
        colorScale = color;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        started = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The face takes 92% of half the smaller side, leaving room for the border stroke of 5% of
        // the radius.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) * 0.92f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleBackground);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.05f);
        paint.setColor(borderColor);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(colorScale);
        for (int i = 0; i < 60; i++) {
            // Angles run clockwise from 12, with x from sin and y from minus cos, so i = 15 lands
            // at 3 o'clock. Every fifth mark starts further in and is thicker.
            double angle = Math.PI * 2 * i / 60;
            float inner = radius * (i % 5 == 0 ? 0.84f : 0.9f);
            paint.setStrokeWidth(radius * (i % 5 == 0 ? 0.025f : 0.01f));
            canvas.drawLine(cx + (float) (inner * Math.sin(angle)), cy - (float) (inner * Math.cos(angle)),
                    cx + (float) (radius * 0.96f * Math.sin(angle)), cy - (float) (radius * 0.96f * Math.cos(angle)), paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(radius * 0.14f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int number = 1; number <= 12; number++) {
            double angle = Math.PI * 2 * number / 12;
            // Numbers sit at 70% of the radius and are nudged down by 5%, since text is drawn from
            // its baseline.
            canvas.drawText(String.valueOf(number), cx + (float) (radius * 0.7f * Math.sin(angle)),
                    cy - (float) (radius * 0.7f * Math.cos(angle)) + radius * 0.05f, paint);
        }

        float minutes = minute + second / 60f;
        // The hour hand moves with the minutes: at 14:30:00 it turns (2 + 0.5) / 12, about 0.21 of
        // a full turn.
        hand(canvas, cx, cy, radius * 0.5f, ((hour % 12) + minutes / 60f) / 12f, radius * 0.05f, hourPointerColor);
        hand(canvas, cx, cy, radius * 0.72f, minutes / 60f, radius * 0.035f, minScaleColor);
        // Drawn last, the second hand lies over the other two.
        hand(canvas, cx, cy, radius * 0.8f, second / 60f, radius * 0.015f, secondPointerColor);
    }

    private void hand(Canvas canvas, float cx, float cy, float length, float turn, float width, int color) {
        double angle = Math.PI * 2 * turn;
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawLine(cx, cy, cx + (float) (length * Math.sin(angle)), cy - (float) (length * Math.cos(angle)), paint);
    }
}
