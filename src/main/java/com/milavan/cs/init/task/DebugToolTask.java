package com.milavan.cs.init.task;

import com.milavan.lego.debugger.LegoXDebugger;
import com.milavan.wireless.task.CNTask;

/**
 * Start-up task "DebugTool": sets up the LegoX debugger (which registers its routes only when asked to).
 */
public class DebugToolTask extends CNTask {

    public DebugToolTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
        LegoXDebugger.init();
    }
}
