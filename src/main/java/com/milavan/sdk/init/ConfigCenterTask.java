package com.milavan.sdk.init;

import com.milavan.sdk.user.ConfigManager;
import com.milavan.wireless.task.CNTask;

/**
 * Always passes true for async initialization to CNTask, and only starts ConfigManager's config
 * center.
 */
public class ConfigCenterTask extends CNTask {
    public ConfigCenterTask(String debugName) {
        super(debugName, true);
    }

    @Override
    public void doTask() {
        ConfigManager.initConfigCenter();
    }
}
