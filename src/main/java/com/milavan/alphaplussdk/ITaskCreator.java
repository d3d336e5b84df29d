package com.milavan.alphaplussdk;

/**
 * Makes the task for a node name of a {@link Project.Builder}; null means the node has no work.
 */
public interface ITaskCreator {
    Task createTask(String taskName);
}
