package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;

/** Stand-in for the mini-app kernel's dimension helper: dp to pixels on the device's density. */
public class DimensionUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
