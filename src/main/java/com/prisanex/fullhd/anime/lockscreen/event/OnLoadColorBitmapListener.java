/*
 * Callback that receives a generated androidx Palette.
 */
package com.prisanex.fullhd.anime.lockscreen.event;

import androidx.palette.graphics.Palette;

public interface OnLoadColorBitmapListener {

    public void onGenerated(Palette palette);

}
