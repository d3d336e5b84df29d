package com.alipay.mobile.nebulax.engine.webview.dispatch;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/** Stand-in for the mini-app engine's pool of threads that run the tasks of a DispatchQueue side by side. */
public class ConcurrentDispatcher {
    private final Thread[] threads;
    private volatile boolean shutdown;

    public ConcurrentDispatcher(App app, final DispatchQueue queue, int nThreads, String name) {
        threads = new Thread[nThreads];
        for (int i = 0; i < nThreads; i++) {
            threads[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!shutdown && !queue.isReleased()) {
                        try {
                            Runnable task = queue.poll(500);
                            if (task != null) {
                                task.run();
                            }
                        } catch (InterruptedException e) {
                            return;
                        } catch (Throwable t) {
                            RVLogger.e("NebulaX:ConcurrentDispatcher", "task failed", t);
                        }
                    }
                }
            }, name + "_" + (app == null ? "" : app.getAppId()) + "_" + i);
            threads[i].start();
        }
    }

    public void shutdown() {
        shutdown = true;
        for (Thread thread : threads) {
            thread.interrupt();
        }
    }
}
