package com.turkialkhateeb.materialcolorpicker;

import android.view.View;

/** Part of the materialcolorpicker stand-in (see ColorChooserDialog). */
public interface ColorListener {
    void OnColorClick(View v, int color);
}
