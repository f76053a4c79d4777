/*
 * Callbacks for seek-bar touch codes, lock closing, button clicks by string key, leaving the lock
 * screen and panel fold changes.
 */
package com.prisanex.fullhd.anime.lockscreen.event;

public interface OnEventServiceListener {

    public void onTouchSeekBarListener(int code);

    public void onCloseLockListener();

    public void onClickButtonListener(String key);

    public void onOutLockScreenListener();

    public void onPanelStateChangedListener(boolean isFolded);

}
