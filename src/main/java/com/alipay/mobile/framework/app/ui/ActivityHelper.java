package com.alipay.mobile.framework.app.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

/** Activity-level helpers of the framework: whether the app runs in the background. */
public class ActivityHelper {
    /** True unless this process is the foreground process. */
    public static boolean isBackgroundRunning() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
