package com.milavan.cs.init.task;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.wireless.sdk.ai.AI;
import com.milavan.wireless.task.CNTask;

import java.util.Map;

/**
 * Idle task "Ai": sends the AI kit's tracking events (on-device OCR) to the app's statistics.
 */
public class AITask extends CNTask {

    public AITask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
        AI.getInstance().setTrackerProvider(new AI.TrackerProvider() {
            @Override
            public void event(String name, Map<String, String> params) {
                CNStatisticHelper.customEvent(name, params);
            }
        });
    }
}
