package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Stands in for the host UI library's APProgressBar: the plain Android ProgressBar under the library's name. */
public class APProgressBar extends ProgressBar {
    public APProgressBar(Context context) {
        super(context);
    }

    public APProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
