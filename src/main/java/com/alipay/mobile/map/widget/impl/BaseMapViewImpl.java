package com.alipay.mobile.map.widget.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the map widget views: keeps the context and runs init() once the view is built, so a
 * subclass sets itself up there.
 */
public class BaseMapViewImpl extends FrameLayout {
    protected Context mContext;

    public BaseMapViewImpl(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BaseMapViewImpl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        init();
    }

    protected void init() {
    }
}
