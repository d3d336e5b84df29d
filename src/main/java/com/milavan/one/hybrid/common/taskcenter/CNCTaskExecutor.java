/*
 * Callback that CNCTaskCenter runs when a refreshed task's name equals getTaskName.
 */
package com.milavan.one.hybrid.common.taskcenter;

public interface CNCTaskExecutor {
    void doTask();
    String getTaskName();
}
