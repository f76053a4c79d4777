/*
 * Extends the library's VectorAnalogClock so that every constructor runs initializeSimple() right
 * after the superclass constructor, which gives the same setup whether the view is created in code
 * or from XML.
 */
package com.prisanex.fullhd.anime.lockscreen.view;

import android.content.Context;
import android.util.AttributeSet;

import com.turki.vectoranalogclockview.VectorAnalogClock;

public class MyAnalogClock extends VectorAnalogClock {
    /**
     * Shared by all four constructors.
     */
    private void init() {
        initializeSimple();
    }


    public MyAnalogClock(Context context) {
        super(context);
        init();
    }

    public MyAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyAnalogClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyAnalogClock(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }
}
