package com.milavan.cs.init.task;

import com.milavan.base.service.BgxConfigService;
import com.milavan.lego.debugger.LegoXDebugger;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

/**
 * Start-up task "DebugTool": sets up the LegoX debugger in debug builds.
 */
public class DebugToolTask extends CNTask {

    public DebugToolTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (config == null || !config.debug) {
            return;
        }
        LegoXDebugger.init();
    }
}
