package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.net.ITopService;
import com.milavan.bgx.net.TopService;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;
import com.milavan.sdk.top.TopManager;
import com.milavan.sdk.user.ApiMonitor;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.task.CNTask;

/**
 * TOP gateway: registers the signed-request service (one engine built from the config service's
 * app key, security box and environment), hands the same engine to TopManager, and installs the
 * request monitor that reports timing, success and failure of every request.
 */
public class TopTask extends CNTask {

    public TopTask(String name, boolean isAsyncTask) {
        super(name, isAsyncTask);
    }

    @Override
    public void doTask() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) {
            return;
        }
        ServiceContainer.getInstance().registerService(ITopService.class, TopService.class, LaunchType.Single);
        ITopService topService = ServiceContainer.getInstance().getService(ITopService.class);
        if (topService != null) {
            TopManager.init(topService.getHttpEngine());
        }
        ApiBaseParam.setTopMonitor(ApiMonitor.getInstance());
    }
}
