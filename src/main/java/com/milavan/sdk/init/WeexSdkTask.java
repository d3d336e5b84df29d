package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.operate.OperateSDK;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

/**
 * Starts the Weex engine with the app's modules and components.
 */
public class WeexSdkTask extends CNTask {

    public WeexSdkTask(String name, boolean isAsyncTask) {
        super(name, isAsyncTask);
    }

    @Override
    public void doTask() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) {
            return;
        }
        OperateSDK.getInstance().initWeex(configService);
    }
}
