package com.milavan.sdk.common.util;

import android.content.Context;

public class DisplayUtils {

    /**
     * Converts dp to whole pixels for the context's screen density, rounded.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
