/*
 * Paints one PIN key and reports its taps. Each onDraw builds an offscreen face from the image if
 * one is set, or else from the colour. It cuts that face by DST_IN to the mask drawable or to a
 * centred circle, draws it, and then draws the frame over it. The inflated text rows are drawn
 * afterwards by the layout, so they sit on top. Setters only store a value and invalidate, so they
 * can be called in any order.
 */
package com.nightonke.blurlockview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One key of the PIN pad: its digit and letters over a face. The face is a colour or an image,
 * cut to the style's mask shape (a circle by default), with the style's frame drawn over it when
 * the style's type is not 0. A tap reports the digit.
 */
public class BigButtonViewStyle extends LinearLayout {

    public interface OnPressListener {
        void onPress(String text);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView text;
    private final TextView subText;
    private OnPressListener onPressListener;
    private int faceColor = 0x44FFFFFF;
    private Bitmap faceImage;
    private Drawable mask;
    private Drawable frame;
    private int typePin;

    public BigButtonViewStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // LinearLayout skips onDraw by default; without this the face and the frame would never be
        // painted.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.view_big_button, this, true);
        text = findViewById(R.id.big_button_text);
        subText = findViewById(R.id.big_button_sub_text);
    }

    public void setOnPressListener(OnPressListener onPressListener) {
        this.onPressListener = onPressListener;
    }

    public void setText(String value) {
        text.setText(value);
    }

    public void setSubText(String value) {
        subText.setText(value);
    }

    public void setSubTextVisibility(int visibility) {
        subText.setVisibility(visibility);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
        subText.setTextColor(color);
    }

    /** An image file shown on the face; a file that cannot be read leaves the face as it is. */
    public void setImageButtom(String path) {
        // decodeFile returns null for a missing or unreadable file, which is why a failed read
        // keeps the previous face.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            faceImage = bitmap;
            invalidate();
        }
    }

    /** "#RRGGBB": the face's colour, shown when there is no image. */
    public void setColorButton(String color) {
        // parseColor throws IllegalArgumentException for a string it cannot read. The image is
        // cleared so that onDraw falls back to this colour.
        faceColor = Color.parseColor(color);
        faceImage = null;
        invalidate();
    }

    /**
     * Both ids are drawable resources. The mask gives the shape through its alpha, and the frame
     * is drawn over the face only when typePin is not 0.
     */
    public void setStyleShapeView(int frameBgr, int shapeView, int typePin) {
        this.frame = getContext().getDrawable(frameBgr);
        this.mask = getContext().getDrawable(shapeView);
        this.typePin = typePin;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dims the key while it is held. True is returned for every event so that the view keeps
        // getting the rest of the gesture, and CANCEL restores the alpha without reporting a
        // press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setAlpha(0.6f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setAlpha(1f);
            if (event.getAction() == MotionEvent.ACTION_UP && onPressListener != null) {
                onPressListener.onPress(text.getText().toString());
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        // createBitmap rejects a zero size, so nothing is drawn before layout.
        if (width == 0 || height == 0) return;
        Bitmap face = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas faceCanvas = new Canvas(face);
        if (faceImage != null) {
            faceCanvas.drawBitmap(faceImage, null, new Rect(0, 0, width, height), null);
        } else {
            faceCanvas.drawColor(faceColor);
        }
        // DST_IN keeps face pixels only where the shape bitmap is opaque, scaled by its alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (mask != null) {
            Bitmap shape = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mask.setBounds(0, 0, width, height);
            mask.draw(new Canvas(shape));
            faceCanvas.drawBitmap(shape, 0, 0, paint);
        } else {
            Bitmap shape = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // This is the default shape: for a 120 by 80 key the circle is centred at (60, 40)
            // with radius 40, so the sides beyond it are cut off.
            new Canvas(shape).drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, new Paint(Paint.ANTI_ALIAS_FLAG));
            faceCanvas.drawBitmap(shape, 0, 0, paint);
        }
        // Reset so that the plain copy of the face onto the view is not masked again.
        paint.setXfermode(null);
        canvas.drawBitmap(face, 0, 0, paint);
        if (frame != null && typePin != 0) {
            frame.setBounds(0, 0, width, height);
            frame.draw(canvas);
        }
    }
}
