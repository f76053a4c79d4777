/*
 * Callbacks from the lock view: back button, view click, touch with a type code, and a lock set
 * successfully.
 */
package com.prisanex.fullhd.anime.lockscreen.event;

public interface OnLockViewListener {

    public void onBackClickButtonListener();

    public void onClickLockViewListener();

    public void onTouchViewListener(int touchType);

    public void onSetLockSuccessfullyListener();

}
