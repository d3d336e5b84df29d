package com.milavan.cs.init.task;

import com.milavan.wireless.task.CNTask;

/**
 * Start-up graph node "DebugTool". The debug tools are not part of this build; the node stays in the graph.
 */
public class DebugToolTask extends CNTask {

    public DebugToolTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
    }
}
