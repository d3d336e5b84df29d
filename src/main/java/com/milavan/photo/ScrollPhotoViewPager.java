package com.milavan.photo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of zoomable photos: a pinch that the pager cannot follow is dropped instead of failing.
 */
public class ScrollPhotoViewPager extends ViewPager {

    public ScrollPhotoViewPager(Context context) {
        super(context);
    }

    public ScrollPhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
