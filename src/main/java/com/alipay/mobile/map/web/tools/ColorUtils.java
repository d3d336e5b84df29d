package com.alipay.mobile.map.web.tools;

import android.graphics.Color;

/**
 * Splits an ARGB colour into what the web page takes apart: a "#RRGGBB" string and an opacity
 * from 0 to 1.
 */
public class ColorUtils {

    public static String getHexColor(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    public static float getOpacity(int color) {
        return Color.alpha(color) / 255f;
    }
}
