/*
 * Colours always come out at full brightness, value 1, while the real picker can darken them
 * through its lightness slider.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the flask colour-picker library, which no registry serves: a colour wheel whose
 * angle is the hue and whose distance from the centre is the saturation, in `density` rings. A
 * touch selects the colour under the finger and reports it when the finger lifts.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private int colorAt(float dx, float dy, float radius) {
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        float step = 360f / (density * 2);
        hue = Math.round(hue / step) * step % 360;
        float saturation = Math.min(1f, Math.round(Math.hypot(dx, dy) / radius * density) / (float) density);
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) * 0.9f;
        float cell = radius / density / 2f;
        for (int ring = 0; ring <= density; ring++) {
            float r = radius * ring / density;
            int count = ring == 0 ? 1 : density * 2;
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                float x = (float) (r * Math.cos(angle)), y = (float) (r * Math.sin(angle));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorAt(x, y, radius));
                canvas.drawCircle(cx + x, cy + y, cell, paint);
            }
        }
        paint.setColor(selectedColor);
        canvas.drawCircle(getWidth() - cell * 3, cell * 3, cell * 2.5f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(getWidth() - cell * 3, cell * 3, cell * 2.5f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) * 0.9f;
        setSelectedColor(colorAt(event.getX() - cx, event.getY() - cy, radius));
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(selectedColor);
        }
        return true;
    }
}
