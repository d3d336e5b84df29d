/* Stand-in for the Weex 2 (MUS) render engine: size conversions. */
package com.taobao.android.weex_framework.util;

import android.content.Context;

public class MUSSizeUtil {
    public static float px2dipf(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPX(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
