// Stand-in for the Weex SDK's style map of one page element, with readers for text styles.
package com.taobao.weex.dom;

import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.Map;

public class WXStyle extends HashMap<String, Object> {
    public static final int UNSET = -1;
    public static final int DEFAULT_FONT_SIZE = 32;

    /** Font size in device pixels: the page's "fontSize" (page pixels) scaled to the viewport. */
    public static int getFontSize(Map<String, Object> style, int viewPortWidth) {
        if (style == null) {
            return (int) WXViewUtils.getRealPxByWidth(DEFAULT_FONT_SIZE, viewPortWidth);
        }
        int size = WXUtils.getInteger(style.get("fontSize"), DEFAULT_FONT_SIZE);
        if (size <= 0) {
            size = DEFAULT_FONT_SIZE;
        }
        return (int) WXViewUtils.getRealPxByWidth(size, viewPortWidth);
    }

    public static String getTextColor(Map<String, Object> style) {
        if (style == null) {
            return "";
        }
        Object color = style.get("color");
        return color == null ? "" : color.toString();
    }
}
