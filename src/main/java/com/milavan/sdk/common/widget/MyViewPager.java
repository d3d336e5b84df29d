/*
 * A ViewPager whose swiping can be switched off through setPagingEnabled. While paging is disabled
 * it neither intercepts nor handles touch events, leaving them to other views.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

    private boolean isPagingEnabled = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyViewPager(Context baseContext) {
        this(baseContext, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPagingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // An IllegalArgumentException from the base class's intercept is swallowed and treated as
        // not intercepting.
        try {
            return isPagingEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {

        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }
}
