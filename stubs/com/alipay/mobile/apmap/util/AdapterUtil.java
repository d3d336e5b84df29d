package com.alipay.mobile.apmap.util;

import android.content.Context;

import com.alipay.mobile.nebula.util.InsideUtils;

/** Stand-in for the map adapter's helper: whether the app runs as an inside (embedded) build. */
public class AdapterUtil {
    public static boolean isInsideMode(Context context) {
        return InsideUtils.isInside();
    }
}
