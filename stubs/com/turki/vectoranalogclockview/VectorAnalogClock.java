package com.turki.vectoranalogclockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * Stand-in for the VectorAnalogClock library, which no registry serves: an analog clock face
 * with hour, minute and second hands at the current time, redrawn every second once
 * initializeSimple has been called.
 */
public class VectorAnalogClock extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public VectorAnalogClock(Context context) {
        super(context);
    }

    public VectorAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VectorAnalogClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VectorAnalogClock(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initializeSimple() {
        running = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.95f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r * 0.04f);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        Calendar now = Calendar.getInstance();
        float second = now.get(Calendar.SECOND), minute = now.get(Calendar.MINUTE) + second / 60f;
        float hour = now.get(Calendar.HOUR) + minute / 60f;
        hand(canvas, cx, cy, r * 0.5f, hour / 12f, r * 0.06f, Color.BLACK);
        hand(canvas, cx, cy, r * 0.75f, minute / 60f, r * 0.04f, Color.BLACK);
        hand(canvas, cx, cy, r * 0.85f, second / 60f, r * 0.015f, Color.RED);
        if (running) postInvalidateDelayed(1000);
    }

    private void hand(Canvas canvas, float cx, float cy, float length, float turn, float width, int color) {
        double angle = turn * 2 * Math.PI - Math.PI / 2;
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawLine(cx, cy, cx + (float) (length * Math.cos(angle)), cy + (float) (length * Math.sin(angle)), paint);
    }
}
