package com.milavan.wireless.im.ui.emoticon.view;

import android.content.Context;

/**
 * Size helpers for the emoticon board.
 */
public final class EmoticonUtils {

    private EmoticonUtils() {
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
