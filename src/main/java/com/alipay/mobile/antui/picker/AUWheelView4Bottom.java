package com.alipay.mobile.antui.picker;

import android.content.Context;

/** The wheel used by the bottom pickers (cascade and option); it keeps AUWheelView's behaviour. */
public class AUWheelView4Bottom extends AUWheelView {
    public AUWheelView4Bottom(Context context) {
        super(context);
    }
}
