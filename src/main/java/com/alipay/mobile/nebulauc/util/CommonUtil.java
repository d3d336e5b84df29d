package com.alipay.mobile.nebulauc.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;
import java.util.List;

/** Helpers of the web kernel set-up: foreground state, kernel folder names and folder dumps to the log. */
public class CommonUtil {
    private static final String TAG = "H5UcService:CommonUtil";

    /** Whether this process is in the foreground. */
    public static boolean isForeground() {
        ActivityManager manager = (ActivityManager) H5Utils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** Whether a kernel folder holds a 4.0 kernel (its name is a 4.0.x version). */
    public static boolean isM40(String folderName) {
        return folderName != null && folderName.startsWith("4.0.");
    }

    /** Writes the folder's files, with their sizes, to the log. */
    public static void dumpDir(File dir) {
        logFolderTree(dir, "dump");
    }

    public static void logFolderTree(File dir, String title) {
        StringBuilder tree = new StringBuilder(title).append(": ");
        appendTree(tree, dir, "");
        H5Log.d(TAG, tree.toString());
    }

    private static void appendTree(StringBuilder tree, File file, String indent) {
        if (file == null || !file.exists()) {
            return;
        }
        tree.append('\n').append(indent).append(file.getName());
        if (file.isFile()) {
            tree.append(" (").append(file.length()).append(")");
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                appendTree(tree, child, indent + "  ");
            }
        }
    }
}
