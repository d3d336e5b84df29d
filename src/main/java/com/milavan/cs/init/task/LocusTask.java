/*
 * Looks up the shared "ConfigService" and returns; the task has no other effect, whether or not
 * that service exists.
 */
package com.milavan.cs.init.task;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

public class LocusTask extends CNTask {

    public LocusTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {

        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (config == null) {
            return;
        }

    }

}
