package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Tasks of a task group that were taken (so leave the list): the group id and the task ids.
 */
public class TokeTask {
    @JSONField(name = "task_group_id")
    private String taskGroupId;
    @JSONField(name = "task_id_list")
    private List<Long> taskIdList;

    public String getTaskGroupId() {
        return taskGroupId;
    }

    public void setTaskGroupId(String taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    public List<Long> getTaskIdList() {
        return taskIdList;
    }

    public void setTaskIdList(List<Long> taskIdList) {
        this.taskIdList = taskIdList;
    }
}
