/*
 * A ViewPager whose swipe paging can be switched off. With scrolling disabled it neither
 * intercepts nor consumes touches, so touches can reach child views while the pages stay put. The
 * over-scroll glow is turned off at construction.
 */
package com.bratetia.library.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DGScrollViewPager extends ViewPager {
    private boolean scrollEnabled = true;

    public DGScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        disableOverScroll();
    }

    private void disableOverScroll() {
        // 关闭越界滚动带来的阴影
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // An IllegalArgumentException from the pager's own touch handling is swallowed and the
        // event is reported as not handled.
        if (scrollEnabled) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
            }
        }

        return false;
    }

    /**
     * Takes effect from the next touch event and does not change the current page.
     */
    public void setEnableScroll(boolean enable) {
        this.scrollEnabled = enable;
    }
}
