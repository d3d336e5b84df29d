package com.alipay.mobile.framework.pipeline;

/** Stand-in for the framework pipeline's hook on each finished task: its wait, its run time, its names. */
public interface ITaskListener {
    void onTaskFinish(long delayTime, long costTime, String taskName, String threadName);
}
