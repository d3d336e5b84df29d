package com.milavan.cs.init.task;

import com.milavan.wireless.task.CNTask;

/**
 * Start-up graph node "HumanRecognizeTask". The face/mask recognition SDK is not in this tree; the node still finishes, which HomeActivity waits for before its low-power check.
 */
public class HumanRecognizeTask extends CNTask {

    public HumanRecognizeTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
    }
}
