package com.alipay.android.phone.mobilecommon.multimedia.utils;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/** Stand-in for the multimedia library's helpers: its worker thread and the service lookup. */
public final class Utils {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private Utils() {
    }

    /** Runs the task on the worker; false when it could not be queued. */
    public static boolean execute(Runnable task) {
        try {
            EXECUTOR.execute(task);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    /** The framework service registered under the class's name, or null. */
    public static Object getService(Class<?> clazz) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(clazz.getName());
    }
}
