/*
 * Finds this process's name by matching its pid against the running app processes and caches it in
 * a static field. The process whose name equals the package name is treated as the main one.
 */
package com.milavan.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {

    static String CURRENT_PROCESS;

    public static boolean isMainProcess(Context context) {
        String currentProcess = getCurrentProcessName(context);
        // An unknown name counts as main; a name like app:remote differs from app, so it does not.
        if (currentProcess == null || currentProcess.equalsIgnoreCase (context.getPackageName())) {
            return true; // it's main process
        }
        return false ;
    }

    public static String getCurrentProcessName(Context context) {
        if(!TextUtils.isEmpty(CURRENT_PROCESS)) {
            return CURRENT_PROCESS ;
        }
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.pid == pid) {
                // Cached only when found, so a null result is looked up again on the next call.
                CURRENT_PROCESS = appProcess.processName ;
                return CURRENT_PROCESS ;
            }
        }
        return null;
    }

}
