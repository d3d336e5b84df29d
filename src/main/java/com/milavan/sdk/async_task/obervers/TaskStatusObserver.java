package com.milavan.sdk.async_task.obervers;

import com.milavan.sdk.async_task.model.TaskStatusModel;

/**
 * Told by AsyncTaskManager when a task group starts, finishes or is cancelled.
 */
public interface TaskStatusObserver {
    void onTaskStatusChange(TaskStatusModel model);
}
