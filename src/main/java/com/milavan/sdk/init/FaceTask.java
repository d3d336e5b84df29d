/*
 * Initializes the face authentication SDK with the context and environment of the registered
 * "ConfigService". It returns without doing anything when that service is missing.
 */
package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.compat.FaceAuthManager;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

public class FaceTask extends CNTask {
    public FaceTask(String debugName, boolean isAsyncInit) {
        super(debugName, isAsyncInit);
    }

    @Override
    public void doTask() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) return;
        FaceAuthManager.initFaceAuthSDK(configService.context, configService.evn);
    }
}
