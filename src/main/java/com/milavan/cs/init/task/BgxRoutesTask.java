package com.milavan.cs.init.task;

import com.milavan.base.service.BgxConfigService;
import com.milavan.operate.OperateSDK;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

/**
 * Start-up task that sets up the app's router (route maps for the app's environment) once the
 * courier SDK is initialised. The app has no Weex router listener of its own, so routes open
 * through the router alone.
 */
public class BgxRoutesTask extends CNTask {

    public BgxRoutesTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (config == null) {
            return;
        }
        OperateSDK.getInstance().initRouter(config, null);
    }
}
