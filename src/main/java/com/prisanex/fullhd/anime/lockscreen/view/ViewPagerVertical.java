package com.prisanex.fullhd.anime.lockscreen.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The lock screen's pager for swipes up and down: touches are handed to the pager with x and y
 * swapped, and each page is moved vertically instead of sideways. Paging can be switched off
 * while a panel is dragged.
 */
public class ViewPagerVertical extends ViewPager {

    private boolean pagingEnabled = true;

    public ViewPagerVertical(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, (PageTransformer) null);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    /** The given transformer runs first; the page is then turned into a vertical one. */
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, final PageTransformer transformer) {
        super.setPageTransformer(reverseDrawingOrder, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (transformer != null) transformer.transformPage(page, position);
                if (position < -1 || position > 1) {
                    page.setAlpha(0);
                } else {
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(page.getHeight() * position);
                }
            }
        });
    }

    /** For the transforms of the view-pager-transforms library, built on the support library's pager. */
    public void setPageTransformer(boolean reverseDrawingOrder,
                                   final android.support.v4.view.ViewPager.PageTransformer transformer) {
        setPageTransformer(reverseDrawingOrder, (PageTransformer) transformer::transformPage);
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth(), height = getHeight();
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pagingEnabled) return false;
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(swapXY(event));
    }
}
