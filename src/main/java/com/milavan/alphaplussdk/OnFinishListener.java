package com.milavan.alphaplussdk;

/**
 * Told by a task when its work is done, so the tasks that wait for it can start.
 */
public interface OnFinishListener {
    void onFinish();
}
