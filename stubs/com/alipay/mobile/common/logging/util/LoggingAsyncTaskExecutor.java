package com.alipay.mobile.common.logging.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Stand-in for the mPaaS log library's background executor: IO work of the logging code runs in order on one thread. */
public class LoggingAsyncTaskExecutor {
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "LoggingIO");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void executeIO(Runnable task) {
        IO.execute(task);
    }
}
