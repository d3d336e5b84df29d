/*
 * Base class for runnable tasks. Each one wraps a persisted TaskModel and reports its outcome
 * through Callback. Equality and hash delegate to the model, so two wrappers of equal models count
 * as the same task in collections.
 */
package com.milavan.sdk.async_task;

import com.milavan.sdk.async_task.model.TaskContract;

/**
 * 所有任务都需要继承此类
 */
public abstract class ITask {

    public TaskContract.TaskModel task;

    public ITask(TaskContract.TaskModel model) {
        task = model;
    }

    /**
     * Implementations report the outcome through the callback; an exception thrown here escapes
     * run instead.
     */
    public abstract void run(Callback callback) throws Exception;

    public interface Callback {
        void onSuccess();

        void onFailed(Exception e);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ITask iTask = (ITask) o;

        return task != null ? task.equals(iTask.task) : iTask.task == null;
    }

    @Override
    public int hashCode() {
        return task != null ? task.hashCode() : 0;
    }
}
