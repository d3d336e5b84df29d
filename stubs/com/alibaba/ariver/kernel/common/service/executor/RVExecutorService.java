package com.alibaba.ariver.kernel.common.service.executor;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the mini-app kernel's executor service: one executor per thread kind. The default
 * runs UI work on the main looper and every other kind on one shared pool.
 */
@DefaultImpl("com.alibaba.ariver.kernel.common.service.executor.RVExecutorService$Default")
public interface RVExecutorService extends Proxiable {
    Executor getExecutor(ExecutorType type);

    class Default implements RVExecutorService {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final ExecutorService pool = Executors.newCachedThreadPool();

        @Override
        public Executor getExecutor(ExecutorType type) {
            if (type == ExecutorType.UI) {
                return new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            command.run();
                        } else {
                            main.post(command);
                        }
                    }
                };
            }
            return pool;
        }
    }
}
