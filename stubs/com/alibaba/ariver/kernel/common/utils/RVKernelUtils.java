package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.mobile.nebula.util.H5Utils;

/** Stand-in for the mini-app kernel's environment helpers. */
public class RVKernelUtils {
    /** Whether the app is built debuggable. */
    public static boolean isDebug() {
        Context context = H5Utils.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
