package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.content.res.Configuration;

/** Stand-in for the H5 container's device helpers. */
public class H5DeviceHelper {
    /** "landscape" or "portrait", from the context's current configuration. */
    public static String getOrientation(Context context) {
        if (context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return "landscape";
        }
        return "portrait";
    }
}
