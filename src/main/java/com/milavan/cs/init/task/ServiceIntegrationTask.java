/*
 * Loads the domain components through DomainManager; unlike the other tasks, it needs no config
 * service.
 */
package com.milavan.cs.init.task;

import com.milavan.domain.DomainManager;
import com.milavan.wireless.task.CNTask;

public class ServiceIntegrationTask extends CNTask {

    public ServiceIntegrationTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {

        // 领域化组件服务注册
        DomainManager.getInstance().loadDomainComponents();
    }
}
