package com.milavan.cs.init.task;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.resource.ResourceHelper;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

/**
 * Start-up task "BgxResource": copies the mini-app template file out and downloads the resource
 * package that the config centre names.
 */
public class BgxResourceTask extends CNTask {

    public BgxResourceTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (config == null) {
            return;
        }
        ResourceHelper.getInstance().init(config.context);
    }
}
