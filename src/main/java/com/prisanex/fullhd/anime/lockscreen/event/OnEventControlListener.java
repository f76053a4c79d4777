/*
 * Callbacks for a seek-bar touch with an int code, and closing the lock.
 */
package com.prisanex.fullhd.anime.lockscreen.event;

public interface OnEventControlListener {

    public void onTouchSeekBarListener(int code);

    public void onCloseLockListener();

}
