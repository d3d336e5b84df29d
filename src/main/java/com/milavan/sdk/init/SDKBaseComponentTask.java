/*
 * Startup task that initialises RequestManager with the config service's context only when no
 * request queue exists yet. Running it again, or after another component has initialised the
 * queue, changes nothing.
 */
package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.common.base.RequestManager;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

/**
 * SDKBaseComponent
 */
public class SDKBaseComponentTask extends CNTask {
    public SDKBaseComponentTask(String name, boolean isAsyncTask) {
        super(name, isAsyncTask);
    }

    @Override
    public void doTask() {
        initSDKBaseComponent();
    }

    private void initSDKBaseComponent() {
        // The config service is looked up only when initialisation is actually needed.
        if(RequestManager.getRequestQueueNoThrowable() == null) {

            BgxConfigService configService = (BgxConfigService)ServiceContainer.getInstance().getService("ConfigService");
            if(configService == null) {
                return;
            }

            RequestManager.init(configService.context);
        }
    }
}
