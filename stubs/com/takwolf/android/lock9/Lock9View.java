/*
 * Attributes given in XML are ignored, so node images and colours come only from the setters,
 * whereas the real view also reads them from its layout attributes.
 */
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Lock9View pattern library (the fork this app calls is not served): a 3 by 3
 * grid of nodes, numbered 1 to 9 row by row. A drag joins the nodes it passes with a line; each
 * new node is reported to onNodeConnected and the whole gesture to onGestureFinished.
 */
public class Lock9View extends View {

    public interface GestureCallback {
        void onNodeConnected(int[] numbers);

        void onGestureFinished(int[] numbers);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> nodes = new ArrayList<>();
    private Drawable nodeOn, nodeOff;
    private int lineColor = Color.BLACK, errorColor = Color.RED, currentLineColor = Color.BLACK;
    private float touchX = -1, touchY = -1;
    private GestureCallback callback;

    public Lock9View(Context context) {
        super(context);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureCallback(GestureCallback callback) {
        this.callback = callback;
    }

    public void setNodeOn(Drawable drawable) {
        nodeOn = drawable;
        invalidate();
    }

    public void setNodeOff(Drawable drawable) {
        nodeOff = drawable;
        invalidate();
    }

    /** The line colour, as "#RRGGBB" or "#AARRGGBB". */
    public void setLineColor(String color) {
        lineColor = currentLineColor = Color.parseColor(color);
        invalidate();
    }

    /** The line colour, and the colour setLineColorError shows a wrong pattern in. */
    public void initColor(int lineColor, int errorColor) {
        this.lineColor = currentLineColor = lineColor;
        this.errorColor = errorColor;
        invalidate();
    }

    public void setLineColorError() {
        currentLineColor = errorColor;
        invalidate();
    }

    /** Clears the drawn pattern and restores the line colour. */
    public void cleanPattern() {
        nodes.clear();
        touchX = touchY = -1;
        currentLineColor = lineColor;
        invalidate();
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int number) {
        return cell() * ((number - 1) % 3 + 0.5f);
    }

    private float centerY(int number) {
        return cell() * ((number - 1) / 3 + 0.5f);
    }

    private int nodeAt(float x, float y) {
        float cell = cell();
        for (int number = 1; number <= 9; number++) {
            if (Math.hypot(x - centerX(number), y - centerY(number)) < cell * 0.3f) return number;
        }
        return 0;
    }

    private static int[] toArray(List<Integer> list) {
        int[] numbers = new int[list.size()];
        for (int i = 0; i < numbers.length; i++) numbers[i] = list.get(i);
        return numbers;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cleanPattern();
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                int number = nodeAt(touchX, touchY);
                if (number != 0 && !nodes.contains(number)) {
                    nodes.add(number);
                    if (callback != null) callback.onNodeConnected(toArray(nodes));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchX = touchY = -1;
                invalidate();
                if (callback != null && !nodes.isEmpty()) callback.onGestureFinished(toArray(nodes));
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell(), radius = cell * 0.2f;
        paint.setStrokeWidth(cell * 0.06f);
        paint.setColor(currentLineColor);
        for (int i = 1; i < nodes.size(); i++) {
            canvas.drawLine(centerX(nodes.get(i - 1)), centerY(nodes.get(i - 1)),
                    centerX(nodes.get(i)), centerY(nodes.get(i)), paint);
        }
        if (!nodes.isEmpty() && touchX >= 0) {
            int last = nodes.get(nodes.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
        for (int number = 1; number <= 9; number++) {
            boolean on = nodes.contains(number);
            Drawable drawable = on ? nodeOn : nodeOff;
            int x = (int) centerX(number), y = (int) centerY(number), r = (int) radius;
            if (drawable != null) {
                drawable.setBounds(x - r, y - r, x + r, y + r);
                drawable.draw(canvas);
            } else {
                paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(on ? currentLineColor : Color.GRAY);
                canvas.drawCircle(x, y, radius, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }
    }
}
