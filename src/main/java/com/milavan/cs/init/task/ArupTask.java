package com.milavan.cs.init.task;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CompatFacade;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

/**
 * Start-up task "ARUP" (MONITOR waits for it): sets up the file uploader for the app's environment.
 */
public class ArupTask extends CNTask {

    public ArupTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (config == null) {
            return;
        }
        CompatFacade.initArup(config.context, config.evn, config.debug);
    }
}
