package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.minisdk.WV;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

/**
 * Starts the WindVane H5 container for the current environment and app key. No UC kernel key is
 * supplied, so the container runs on the system web view.
 */
public class WindvaneTask extends CNTask {

    public WindvaneTask(String name, boolean isAsyncTask) {
        super(name, isAsyncTask);
    }

    @Override
    public void doTask() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) {
            return;
        }
        // WV.init takes 3 for online, 2 for pre-release and anything else for daily.
        int env;
        switch (configService.evn) {
            case ONLINE:
                env = 3;
                break;
            case PRE_ONLINE:
                env = 2;
                break;
            default:
                env = 1;
                break;
        }
        WV.init(configService.context, env, configService.appKey, "");
    }
}
