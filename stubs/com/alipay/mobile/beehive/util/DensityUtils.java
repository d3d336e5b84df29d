package com.alipay.mobile.beehive.util;

import android.content.Context;

/** Stands in for the beehive library's density helper: dp to pixels with the screen's density. */
public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
