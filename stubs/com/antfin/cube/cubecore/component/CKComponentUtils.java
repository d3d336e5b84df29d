package com.antfin.cube.cubecore.component;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Stand-in for the cube engine's unit helper: a CSS length ("28rpx", "14px", "14") in screen pixels. */
public class CKComponentUtils {
    public static float getPixelValue(String value) {
        if (value == null) {
            return 0;
        }
        String text = value.trim().toLowerCase();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        try {
            if (text.endsWith("rpx")) {
                return Float.parseFloat(text.substring(0, text.length() - 3)) * metrics.widthPixels / 750f;
            }
            if (text.endsWith("px")) {
                text = text.substring(0, text.length() - 2);
            }
            return Float.parseFloat(text) * metrics.density;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
