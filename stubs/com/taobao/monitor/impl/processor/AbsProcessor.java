/* Stand-in for the page-performance monitor (APM) framework: base processor. Starting it tells its owner and puts it under the
 * watchdog, which stops it when it lives too long; stopping it tells the owner once. */
package com.taobao.monitor.impl.processor;

public abstract class AbsProcessor implements IProcessor {
    private IProcessorLifeCycle lifeCycle;
    private boolean stopped;

    public void setLifeCycle(IProcessorLifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    protected void startProcessor() {
        if (lifeCycle != null) {
            lifeCycle.processorOnStart(this);
        }
        ProcessorWatchDog.addProcessor(this);
    }

    protected void stopProcessor() {
        if (stopped) {
            return;
        }
        stopped = true;
        if (lifeCycle != null) {
            lifeCycle.processorOnEnd(this);
        }
    }
}
