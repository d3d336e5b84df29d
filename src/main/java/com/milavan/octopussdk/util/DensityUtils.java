package com.milavan.octopussdk.util;

import android.content.Context;

/**
 * dp to pixel conversion for the float ball positions.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
