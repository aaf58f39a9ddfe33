/*
 * A ViewPager whose touch swiping is off until setSwipePagingEnabled(true), since the flag starts
 * false; pages can still be changed from code.
 */
package com.privalix.android.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class BaseViewPager extends ViewPager {
    private boolean swipePagingEnabled;

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Touch handling only takes effect while swipe paging is enabled
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted;
        if (this.swipePagingEnabled) {
            intercepted = super.onInterceptTouchEvent(event);
        } else {
            intercepted = false;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        if (this.swipePagingEnabled) {
            handled = super.onTouchEvent(event);
        } else {
            // Returning false leaves the event unconsumed, so it goes back to parent views instead
            // of dragging pages.
            handled = false;
        }
        return handled;
    }

    /**
     * The next touch event reads the new value, so this can be called at any time.
     */
    public final void setSwipePagingEnabled(boolean enabled) {
        this.swipePagingEnabled = enabled;
    }
}
