/*
 * Factory that builds a runnable ITask from a stored task model, registered per task type.
 */
package com.milavan.sdk.async_task;

import com.milavan.sdk.async_task.model.TaskContract;

public interface ITaskExtension {

    ITask getTask(TaskContract.TaskModel model);

}
