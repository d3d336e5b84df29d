/*
 * Startup task that initialises Monitor with the application, an AliHaConfig built from the config
 * service, an environment code and the debug flag, and then initialises the Telescope UI. Any
 * exception is printed and swallowed so startup continues, and nothing runs without a config
 * service.
 */
package com.milavan.sdk.init;

import android.content.SharedPreferences;

import com.alibaba.ha.adapter.AliHaConfig;
import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.monitor.Monitor;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

/**
 * 监控任务
 */
public class MonitorTask extends CNTask {
    public MonitorTask(String name, boolean isAsyncTask) {
        super(name, isAsyncTask);
    }

    @Override
    public void doTask() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if(configService == null) {
            return;
        }
        try {
            Monitor.init(configService.application,
                    buildAliHaConfig(configService),
                    configService.evn == SDKEnv.ONLINE ? 0 : 2,
                    configService.debug);
            Monitor.initTelescopUI(configService);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills an AliHaConfig from the config service, with isAliyunos fixed to false. userNick is
     * read under key_user_nick from the preferences file named after the package (mode 0, private)
     * and is "" when absent.
     */
    private AliHaConfig buildAliHaConfig(BgxConfigService configService){
        String appVersion = configService.appVersion;
        String userNick = "";
        SharedPreferences sp = configService.context.getSharedPreferences(configService.context.getPackageName(), 0);
        if(sp != null) {
            userNick = sp.getString("key_user_nick", "");
        }

        AliHaConfig config = new AliHaConfig();
        config.isAliyunos = false;
        config.appKey = configService.appKey;
        config.userNick = userNick;
        config.channel = configService.channel;
        config.appVersion = appVersion;
        config.application = configService.application;
        config.context = configService.context;

        return config;
    }
}
