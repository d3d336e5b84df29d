package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Stands in for the host UI library's title bar view: a plain RelativeLayout under its name. */
public class APTitleBar extends RelativeLayout {
    public APTitleBar(Context context) {
        super(context);
    }

    public APTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
