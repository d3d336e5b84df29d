package com.milavan.wireless.sdk.uikit.util;

import android.content.Context;

/**
 * Screen size and dp conversion of the UI kit.
 */
public class ScreenUtils {

    /** Screen width in pixels. */
    public static int getW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
