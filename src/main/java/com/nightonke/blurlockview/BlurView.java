package com.nightonke.blurlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer between the lock's background and its pages. Nothing hands it a view to blur, so it
 * only dims the background a little, to keep the lock's text readable.
 */
public class BlurView extends View {

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x33000000);
    }
}
