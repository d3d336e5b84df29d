package com.alibaba.ariver.kernel.common.service.executor;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;

import java.util.concurrent.Executor;

/**
 * Stand-in for the mini-app kernel's executor service: the executor of a thread kind. The container
 * host registers its own; without one, UI work runs on the main thread and the rest on the
 * kernel's pool of that kind.
 */
@DefaultImpl("com.alibaba.ariver.kernel.common.service.executor.RVExecutorService$Default")
public interface RVExecutorService extends Proxiable {
    Executor getExecutor(ExecutorType type);

    class Default implements RVExecutorService {
        @Override
        public Executor getExecutor(ExecutorType type) {
            if (type == ExecutorType.UI) {
                return new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        ExecutorUtils.runOnMain(command);
                    }
                };
            }
            return ExecutorUtils.getExecutor(type);
        }
    }
}
