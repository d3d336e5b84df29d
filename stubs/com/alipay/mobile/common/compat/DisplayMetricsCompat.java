package com.alipay.mobile.common.compat;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

/** Stand-in for the mPaaS display helpers: the screen's width and height in pixels. */
public class DisplayMetricsCompat {
    public static Pair<Integer, Integer> getScreenWidthAndHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Pair<>(dm.widthPixels, dm.heightPixels);
    }
}
