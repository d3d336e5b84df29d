package com.alipay.mobile.framework.pipeline.analysis;

/**
 * A Runnable that wraps the task it is given, so that its run can be timed and analysed by subclasses.
 * Tasks marked AnalysedIgnore are ones the analysis should leave unwrapped.
 */
public class AnalysedRunnable implements Runnable {
    /** Marks a runnable that is not to be wrapped for analysis. */
    public interface AnalysedIgnore {
    }

    private final Runnable task;

    public AnalysedRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }

    @Override
    public String toString() {
        return String.valueOf(task);
    }
}
