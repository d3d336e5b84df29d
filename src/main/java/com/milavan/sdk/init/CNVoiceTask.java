/*
 * Sets up voice input at startup. The speech client NlsClient is configured with the config
 * service's context before VoiceManager is initialized with the same context. Both steps are
 * skipped when ServiceContainer holds no "ConfigService".
 */
package com.milavan.sdk.init;

import com.alibaba.idst.nls.NlsClient;
import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.cnvoiceinput.manager.VoiceManager;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

public class CNVoiceTask extends CNTask {
    public CNVoiceTask(String debugName, boolean isAsyncInit) {
        super(debugName, isAsyncInit);
    }

    @Override
    public void doTask() {
        initCNVoice();
    }

    private void initCNVoice() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) return;
        NlsClient.configure(configService.context);
        VoiceManager.getInstance().init(configService.context);
    }
}
