/*
 * Initializes the CDSS manager with the context, environment and app version from the registered
 * "ConfigService", plus the channel from CourierSDK. Nothing happens when ServiceContainer has no
 * config service.
 */
package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.msg.CDSSInitManager;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

public class CDSSTask extends CNTask {
    public CDSSTask(String debugName, boolean isAsyncInit) {
        super(debugName, isAsyncInit);
    }

    @Override
    public void doTask() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) return;
        CDSSInitManager.getInstance(configService.context).init(configService.evn, configService.appVersion, CourierSDK.instance().getChannel());
    }
}
