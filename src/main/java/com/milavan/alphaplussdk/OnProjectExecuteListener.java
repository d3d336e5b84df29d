package com.milavan.alphaplussdk;

/**
 * Hears a project start, each of its tasks finish, and the whole project finish.
 */
public interface OnProjectExecuteListener {
    void onProjectStart();

    void onTaskFinish(String taskName);

    void onProjectFinish();
}
