/*
 * Holds one process-wide flag telling whether the HE task has already run. The single instance is
 * created lazily by a nested holder class on the first getInstance call, and the flag stays false
 * until it is set.
 */
package com.milavan.cs.init;

public class TaskControlSingle {

    /**
     * HE 任务是否已执行过
     */
    private boolean hasPerformHETask = false;

    private TaskControlSingle(){
    }

    public static TaskControlSingle getInstance(){
        return SingleHolder.INSTANCE;
    }

    public boolean hasPerformHETask() {
        return hasPerformHETask;
    }

    public void setHasPerformHETask(boolean hasPerformHETask) {
        this.hasPerformHETask = hasPerformHETask;
    }

    private static class SingleHolder {
        /**
         * The JVM initializes the holder class only once, on first access, so every getInstance
         * call returns this same object.
         */
        private static TaskControlSingle INSTANCE = new TaskControlSingle();
    }
}
