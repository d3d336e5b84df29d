package com.milavan.cs.init.task;

import com.milavan.wireless.task.CNTask;

/**
 * Start-up graph node "BgxResource". No resource package to preload is in this tree; the node stays in the graph.
 */
public class BgxResourceTask extends CNTask {

    public BgxResourceTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
    }
}
