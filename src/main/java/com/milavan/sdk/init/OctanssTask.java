/*
 * Startup task that initialises the push init manager singleton with the config service's context.
 * It does nothing when no config service is registered.
 */
package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.push.OctansInitManager;
import com.milavan.wireless.task.CNTask;

/**
 * 推送初始化
 */
public class OctanssTask extends CNTask {
    public OctanssTask(String name, boolean isAsyncTask) {
        super(name, isAsyncTask);
    }

    @Override
    public void doTask() {

        BgxConfigService config;

        config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");

        if(config == null) {
            return;
        }
        OctansInitManager.getInstance(config.context).init();
    }
}
