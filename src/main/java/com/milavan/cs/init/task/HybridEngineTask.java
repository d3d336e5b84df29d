package com.milavan.cs.init.task;

import com.milavan.base.service.BgxConfigService;
import com.milavan.config.CNHBridConfig;
import com.milavan.config.HybridEnv;
import com.milavan.hybridenginesdk.CNHBridEngineer;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

/**
 * Idle-graph task that registers the hybrid bridge modules with the Weex, Nebula and WindVane
 * containers (it runs after the Nebula task) and hands the engine the app's settings.
 */
public class HybridEngineTask extends CNTask {

    public HybridEngineTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (config != null) {
            // the two environment enums name the same three environments
            CNHBridEngineer.setConfig(new CNHBridConfig.Builder().setApplication(config.application)
                    .setAppKey(config.appKey).setAppVersion(config.appVersion).setAppChannel(config.channel)
                    .setAppEnv(HybridEnv.valueOf(config.evn.name())).setDebug(config.debug).build());
        }
        CNHBridEngineer.init();
    }
}
