package com.prisanex.fullhd.anime.lockscreen.view;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The lock screen's pager for side swipes; paging can be switched off while a panel is dragged.
 */
public class ViewPagerHorizontal extends ViewPager {

    private boolean pagingEnabled = true;

    public ViewPagerHorizontal(Context context) {
        super(context);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
