package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Stands in for the host UI library's APListView: the plain Android ListView under the library's name. */
public class APListView extends ListView {
    public APListView(Context context) {
        super(context);
    }

    public APListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
