/*
 * Clips the image to a rounded rectangle each time it draws.
 */
package com.apps.mobilehope.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose corners are rounded, a sixth of its shorter side.
 */
public class RoundedCornerImageView extends AppCompatImageView {

    private final Path path = new Path();

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Worked example: a 120×90 view gives a radius of 90 / 6 = 15 pixels.
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        // The one path is reused on every draw, so it is reset first to drop the previous shape.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // Saving and restoring around the clip keeps it to this image, so later drawing on the
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
