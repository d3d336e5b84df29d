/*
 * Initializes IotIniter with the context from the config service's getContext(). It is skipped
 * when the service is missing or that context is null.
 */
package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

public class IotDigitalTask extends CNTask {
    public IotDigitalTask(String debugName, boolean isAsyncInit) {
        super(debugName, isAsyncInit);
    }

    @Override
    public void doTask() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if(configService != null && configService.getContext() != null) IotIniter.getInstance().init(configService.getContext());
    }
}
