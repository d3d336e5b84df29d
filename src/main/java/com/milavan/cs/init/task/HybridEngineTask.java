package com.milavan.cs.init.task;

import com.milavan.hybridenginesdk.CNHBridEngineer;
import com.milavan.wireless.task.CNTask;

/**
 * Idle-graph task that registers the hybrid bridge modules with the Weex, Nebula and WindVane
 * containers (it runs after the Nebula task).
 */
public class HybridEngineTask extends CNTask {

    public HybridEngineTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
        CNHBridEngineer.init();
    }
}
