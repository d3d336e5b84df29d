/*
 * Initializes BleDeviceManager with the application taken from the registered "ConfigService".
 * Nothing is done when ServiceContainer has no such service.
 */
package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.btlibrary.BleDeviceManager;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

public class BleTask extends CNTask {
    public BleTask(String debugName, boolean isAsyncInit) {
        super(debugName, isAsyncInit);
    }

    @Override
    public void doTask() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) return;
        BleDeviceManager.getInstance().init(configService.application);
    }
}
