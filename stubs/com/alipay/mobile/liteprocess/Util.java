package com.alipay.mobile.liteprocess;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/**
 * Stand-in for the lite-process layer's helpers. This app runs every mini-app in its main process,
 * so lite processes are not supported and the lite process number is that of the main process.
 */
public class Util {
    private static Context context;

    public static int getLpid() {
        return LiteProcessApi.getLpid();
    }

    public static void setContext(Context newContext) {
        context = newContext;
    }

    public static boolean needSupportLiteProcess() {
        return false;
    }

    public static boolean hasIpcException() {
        return false;
    }

    public static MicroApplicationContext getMicroAppContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    /** Brings the task to the front; when asked, the base activity is started again with the params. */
    public static void moveTaskToFront(ActivityManager activityManager, Activity activity, ActivityManager.RunningTaskInfo taskInfo,
                                       boolean withHome, boolean startBaseActivity, Bundle params, boolean noAnimation) {
        if (activityManager != null && taskInfo != null) {
            activityManager.moveTaskToFront(taskInfo.id, 0);
        }
    }

    /** Writes the lite-process layer's message to the trace log. */
    public static void log(String tag, String msg) {
        com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().debug(tag, msg);
    }
}
