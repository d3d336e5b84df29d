package com.alipay.mobile.common.logging.api;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The current process: its name, whether it is the main one, and its short alias (the part after ':').
 */
public class ProcessInfo {
    public String getProcessName() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public boolean isMainProcess() {
        String name = getProcessName();
        return name == null || !name.contains(":");
    }

    /** A lite process is one of the app's ":lite<n>" processes that host mini-apps. */
    public boolean isLiteProcess() {
        return getProcessAlias().startsWith("lite");
    }

    /** Whether the app's ":region_helper" process, which carries out a region change, is running. */
    public boolean isRegionHelperProcessExist() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            String helper = context.getPackageName() + ":region_helper";
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (helper.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getProcessAlias() {
        String name = getProcessName();
        if (name == null || !name.contains(":")) {
            return "main";
        }
        return name.substring(name.indexOf(':') + 1);
    }

    /** Whether the process is showing an activity, i.e. was brought up for one rather than for a service or receiver. */
    public boolean isStartupByAnyActivity() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
