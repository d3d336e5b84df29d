package com.milavan.cs.init.task;

import com.milavan.wireless.task.CNTask;

/**
 * Start-up graph node "ARUP". The upload SDK it would set up is not in this tree; the node keeps the order that MONITOR waits on.
 */
public class ArupTask extends CNTask {

    public ArupTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
    }
}
