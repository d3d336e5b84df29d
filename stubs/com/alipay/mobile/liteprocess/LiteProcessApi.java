package com.alipay.mobile.liteprocess;

import android.os.Process;

/**
 * Stand-in for the container's lite-process manager. This app runs every mini-app in its main
 * process, so there is no lite process to find, stop or keep alive.
 */
public class LiteProcessApi {
    public static boolean isLiteProcess() {
        return false;
    }

    /** Lite process number; 0 for the main process. */
    public static int getLpid() {
        return 0;
    }

    public static LiteProcess findProcessByAppId(String appId) {
        return null;
    }

    public static void stopLiteProcessByAppIdInServer(String appId) {
    }

    public static void addStopProcessRunnable(int pid, LiteProcess process) {
    }

    public static void removeStopProcessRunnable(LiteProcess process) {
    }

    public static void resetSelfInClient() {
    }

    /** Only a lite process stops itself; the main process is left running. */
    public static void stopSelfInClient() {
        if (isLiteProcess()) {
            Process.killProcess(Process.myPid());
        }
    }
}
