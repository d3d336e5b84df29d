package com.youku.upsplayer.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Stand-in for the video-info client's build check (the video-info server SDK is a host): whether the app is debuggable. */
public class AssertUtil {
    public static boolean isApkDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
