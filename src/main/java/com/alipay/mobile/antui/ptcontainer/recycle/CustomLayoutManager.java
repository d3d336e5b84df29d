package com.alipay.mobile.antui.ptcontainer.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** The vertical layout of the main container's list. */
public class CustomLayoutManager extends LinearLayoutManager {
    public CustomLayoutManager(Context context) {
        super(context);
    }
}
