/*
 * Logs the app's memory limits, its Java heap usage and the device's system memory, and returns
 * nothing. The ActivityManager memory classes are plain megabyte ints. The Runtime figures and the
 * MemoryInfo fields are byte counts, which FileUtils.formatFileSize turns into readable sizes for
 * the log.
 */
package com.milavan.wenger_apm.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.FileUtils;

public class MemoryUtils {

    public static final String TAG = "MemoryUtils";

    public static void getMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); // 取得ActivityManager
        // These two values are already in MB, so they are logged raw rather than formatted like
        // the byte counts below.
        int mMaxMemory = manager.getMemoryClass(); // 取得最大堆内存，单位m
        int mLargeMaxMemory = manager.getLargeMemoryClass(); // 返回清单文件中设置的内存大小（以 MB 为单位）
        WLog.i(TAG, "mMaxMemory: " + mMaxMemory + " mLargeMaxMemory: " + mLargeMaxMemory);

        // The heap in use is totalMemory minus freeMemory. For example, a total of 64 MB with 24
        // MB free means 40 MB in use, out of the maxMemory ceiling.
        long totalMemory = Runtime.getRuntime().totalMemory(); // 当前进程已分配的总内存量
        long freeMemory = Runtime.getRuntime().freeMemory(); // 当前进程空闲的内存量
        long maxMemory = Runtime.getRuntime().maxMemory(); // 当前进程可以使用的最大内存量
        WLog.i(TAG, "totalMemory: " + FileUtils.formatFileSize(totalMemory) + " freeMemory: " + FileUtils.formatFileSize(freeMemory) + " maxMemory: " + FileUtils.formatFileSize(maxMemory));

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo(); // 构造存储有关可用系统内存
        // getMemoryInfo fills in the object passed to it rather than returning a new one, so the
        // object must be created first.
        manager.getMemoryInfo(memoryInfo); // 获取可用系统内存信息
        long mTotalMemory = memoryInfo.totalMem; // 获取总可用内存量
        long mAvailMemory = memoryInfo.availMem; // 获取当前可用内存量
        boolean isLowMemory = memoryInfo.lowMemory; // 是否运行的机器处于低内存状态
        // lowMemory reports whether the system counts itself low on memory; threshold is the
        // availMem level at which that happens.
        long mLowMemoryThresold = memoryInfo.threshold; // 获取设置低内存所需的可用内存量
        WLog.i(TAG, "mTotalMemory: " + FileUtils.formatFileSize(mTotalMemory) + " mAvailMemory: " + FileUtils.formatFileSize(mAvailMemory)
                + " isLowMemory: " + isLowMemory + " mLowMemoryThresold: " + FileUtils.formatFileSize(mLowMemoryThresold));
    }

}
