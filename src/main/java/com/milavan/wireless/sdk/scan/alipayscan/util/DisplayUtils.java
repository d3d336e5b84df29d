package com.milavan.wireless.sdk.scan.alipayscan.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen facts the scan view needs.
 */
public class DisplayUtils {

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE, from the screen's shape. */
    public static int getScreenOrientation(Context context) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels <= dm.heightPixels
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }
}
