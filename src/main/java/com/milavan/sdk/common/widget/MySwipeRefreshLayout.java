/*
 * A SwipeRefreshLayout whose spinner gets the same blue color resource in all four color slots, so
 * it keeps one color. Both constructors set it, because the one-argument form delegates to the
 * two-argument one.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.milavan.sdk.multi.operate.R;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.blue,R.color.blue,R.color.blue,R.color.blue);
    }

    @Override
    public boolean canChildScrollUp() {
        return super.canChildScrollUp();
    }
}
