// Stand-in for the Weex SDK's conversion between device pixels and page (750-wide) pixels.
package com.taobao.weex.utils;

import android.content.res.Resources;

public class WXViewUtils {
    public static final int DEFAULT_WIDTH = 750;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float getWebPxByWidth(float pxValue) {
        return getWebPxByWidth(pxValue, DEFAULT_WIDTH);
    }

    public static float getWebPxByWidth(float pxValue, float viewport) {
        int screen = getScreenWidth();
        return screen == 0 ? pxValue : pxValue * viewport / screen;
    }

    public static float getRealPxByWidth(float webPx) {
        return getRealPxByWidth(webPx, DEFAULT_WIDTH);
    }

    public static float getRealPxByWidth(float webPx, float viewport) {
        return webPx * getScreenWidth() / viewport;
    }
}
