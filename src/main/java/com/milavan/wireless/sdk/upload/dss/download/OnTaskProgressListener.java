/*
 * Receives DssTask lifecycle events: start, progress with a status code and text, stop with a
 * success flag, and waiting. The download tasks call onTaskStop once, when run finishes.
 */
package com.milavan.wireless.sdk.upload.dss.download;

import com.milavan.wireless.sdk.upload.dss.DssTask;

public interface OnTaskProgressListener {

    /**
     * 任务开始
     * @param task  DssTask
     */
    void onTaskStart(DssTask task);

    /**
     * 任务状态
     * @param task  DssTask
     * @param status    状态
     * @param description   状态描述
     */
    void onTaskProgress(DssTask task, int status, String description);

    /**
     * 任务停止
     * @param task  DssTask
     * @param success   是否成功
     * @param description   停止描述
     */
    void onTaskStop(DssTask task, boolean success, String description);

    /**
     * 任务等待
     * @param task  DssTask
     */
    void onTaskWait(DssTask task);

}
