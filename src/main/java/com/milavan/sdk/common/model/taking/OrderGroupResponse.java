package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One page of task groups from the gateway and whether more pages follow.
 */
public class OrderGroupResponse {
    @JSONField(name = "has_next")
    private boolean hasNext;
    @JSONField(name = "task_group_list")
    private TaskGroupList taskGroupList;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public TaskGroupList getTaskGroupList() {
        return taskGroupList;
    }

    public void setTaskGroupList(TaskGroupList taskGroupList) {
        this.taskGroupList = taskGroupList;
    }

    public static class TaskGroupList {
        @JSONField(name = "task_group_dispatch_record_dto")
        private List<OrderGroup> taskGroupDispatchRecordDto;

        public List<OrderGroup> getTaskGroupDispatchRecordDto() {
            return taskGroupDispatchRecordDto;
        }

        public void setTaskGroupDispatchRecordDto(List<OrderGroup> taskGroupDispatchRecordDto) {
            this.taskGroupDispatchRecordDto = taskGroupDispatchRecordDto;
        }
    }
}
