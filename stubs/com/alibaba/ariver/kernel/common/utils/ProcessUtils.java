package com.alibaba.ariver.kernel.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.alipay.mobile.nebula.util.H5Utils;

/** Stand-in for the mini-app kernel's process helpers. */
public class ProcessUtils {
    /** Whether this process is the app's main one (its name is the package name). */
    public static boolean isMainProcess() {
        Context context = H5Utils.getContext();
        if (context == null) {
            return true;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static Context getContext() {
        return H5Utils.getContext();
    }

    /** Whether this process is one of the mini-app lite processes (named "...:lite<n>"). */
    public static boolean isTinyProcess() {
        Context context = H5Utils.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName != null && info.processName.contains(":lite");
            }
        }
        return false;
    }
}
