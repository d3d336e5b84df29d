package com.alipay.mobile.beehive.antui.richtext;

import android.graphics.Color;

/** Stand-in for the beehive rich-text CSS helper: a CSS colour ("#rgb", "#rrggbb", "#aarrggbb", "rgb()", "rgba()", a name). */
public class CssStyleUtil {
    public static int parseColor(String css) {
        if (css == null) {
            return Color.BLACK;
        }
        String text = css.trim().toLowerCase();
        try {
            if (text.startsWith("#") && text.length() == 4) {
                char r = text.charAt(1), g = text.charAt(2), b = text.charAt(3);
                return Color.parseColor("#" + r + r + g + g + b + b);
            }
            if (text.startsWith("rgb")) {
                String[] parts = text.substring(text.indexOf('(') + 1, text.indexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            return Color.parseColor(text);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }
}
