package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.screenshot.feedback.ScreenshotFeedback;
import com.milavan.wireless.task.CNTask;

/**
 * Prepares the screenshot feedback watcher, which the home screen starts and stops.
 */
public class ScreenShotFeedbackTask extends CNTask {

    public ScreenShotFeedbackTask(String name, boolean isAsyncTask) {
        super(name, isAsyncTask);
    }

    @Override
    public void doTask() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) {
            return;
        }
        ScreenshotFeedback.getInstance().init(configService.application);
    }
}
