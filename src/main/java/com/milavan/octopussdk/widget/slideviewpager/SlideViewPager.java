/*
 * A ViewPager whose swiping is off until setSlide(true). While off, it neither intercepts nor
 * consumes touch events, so they stay with child views and parents.
 */
package com.milavan.octopussdk.widget.slideviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlideViewPager extends ViewPager {
    /**
     * Starts false, so a new pager ignores swipes until setSlide(true) is called.
     */
    private boolean isSlide = false;


    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        this.isSlide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isSlide) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false leaves every gesture to the children instead of turning it into a
            // page drag.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isSlide) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }
}
