package com.milavan.one.hybrid.common.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the screen an activity shows on, in pixels.
 */
public class ScreenUtil {

    public static int getDisplayWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getDisplayHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
