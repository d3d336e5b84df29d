package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.widget.Switch;

/** Stand-in for the UI library's switch: a plain Switch. */
public class AUSwitch extends Switch {
    public AUSwitch(Context context) {
        super(context);
    }
}
