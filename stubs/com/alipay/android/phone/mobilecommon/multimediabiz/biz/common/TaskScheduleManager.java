package com.alipay.android.phone.mobilecommon.multimediabiz.biz.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the media module's task scheduler: background work on a shared thread pool. */
public class TaskScheduleManager {
    private static final TaskScheduleManager INSTANCE = new TaskScheduleManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskScheduleManager get() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
