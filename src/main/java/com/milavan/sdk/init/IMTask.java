/*
 * Starts the IM engine with the config service's context and environment, the CourierSDK channel
 * and a statistics module. The statistics module is the IMStatisticsModule imported from the
 * sdk.im package, not the same-named class in this package. Nothing happens when no
 * "ConfigService" is registered.
 */
package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.im.IMStatisticsModule;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

public class IMTask extends CNTask {
    public IMTask(String debugName, boolean isAsyncInit) {
        super(debugName, isAsyncInit);
    }

    @Override
    public void doTask() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) return;
        IMInitialization.initIMEngine(configService.context, configService.evn, CourierSDK.instance().getChannel(), new IMStatisticsModule());
    }
}
