package com.milavan.wireless.concurrent;

/**
 * Runs one TaggedRunnable as a WorkTask, with timing when the Captain is in debug mode.
 */
public class WorkHandlerTask<Param, Progress, Result> extends WorkTask<Param, Progress, Result> {
    private final TaggedRunnable task;

    public WorkHandlerTask(TaggedRunnable task) {
        this.task = task;
    }

    @Override
    protected Result doInBackground(Param... params) {
        if (task != null) {
            Captain.runWithTiming(task);
        }
        return null;
    }
}
