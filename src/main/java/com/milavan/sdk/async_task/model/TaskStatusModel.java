/*
 * Serializable snapshot of one task group's progress: task models split into remaining, finished,
 * failed and running lists, plus a status string and the group name.
 */
package com.milavan.sdk.async_task.model;

import java.io.Serializable;
import java.util.List;

public class TaskStatusModel implements Serializable {
    public List<TaskContract.TaskModel> remainTaskList;// 待执行任务集合
    public List<TaskContract.TaskModel> finishTaskList;// 已执行完成任务清单
    public List<TaskContract.TaskModel> failedTaskList;// 执行失败任务清单
    public List<TaskContract.TaskModel> runningTaskList;// 正在执行的任务清单
    public String status;// 当前执行的状态
    public String taskGroup;// 任务组

    @Override
    public String toString() {
        // Each list prints through TaskModel.toString(), and a list left unset prints as null.
        return "TaskStatusModel{" +
                "remainTaskList=" + remainTaskList +
                ", finishTaskList='" + finishTaskList + '\'' +
                ", failedTaskList='" + failedTaskList + '\'' +
                ", runningTaskList='" + runningTaskList + '\'' +
                ", status='" + status + '\'' +
                ", taskGroup='" + taskGroup + '\'' +
                '}';
    }
}
