package com.milavan.cs.init.task;

import com.milavan.wireless.task.CNTask;

/**
 * Start-up graph node "diagnose". The network-diagnosis SDK is not in this tree; the node stays in the graph after Mtop.
 */
public class DiagnoseTask extends CNTask {

    public DiagnoseTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
    }
}
