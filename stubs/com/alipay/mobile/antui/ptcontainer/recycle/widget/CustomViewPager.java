package com.alipay.mobile.antui.ptcontainer.recycle.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;

/** Stand-in for the UI library's container pager: a plain ViewPager. */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }
}
