package com.milavan.cs.init.task;

import com.milavan.wireless.task.CNTask;

/**
 * Start-up graph node "Ai". The on-device AI SDK it would set up is not in this tree, so the node only marks its place in the idle graph.
 */
public class AITask extends CNTask {

    public AITask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
    }
}
