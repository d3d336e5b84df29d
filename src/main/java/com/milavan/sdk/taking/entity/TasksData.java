/*
 * Maps a task-list response from JSON into nested wrappers. Uncompleted and completed lists share
 * one structure: a wrapper holds groups, each group carries an address and a sender name, and its
 * tasks sit one wrapper further down.
 */
package com.milavan.sdk.taking.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TasksData {
    @JSONField(name = "next_start_id")
    public int nextStartId;
    @JSONField(name = "is_end")
    public boolean isEnd;
    @JSONField(name = "un_complete_task_group_list")
    public TaskGroupListWrapper uncompletedListWrapper;
    @JSONField(name = "complete_task_list")
    public TaskGroupListWrapper completedListWrapper;

    /**
     * Counts groups, not tasks, in the uncompleted list; returns 0 when the wrapper or its list is
     * null, so callers need no null checks.
     */
    public int uncompletedGroupsFlatLength() {
        return (uncompletedListWrapper != null && uncompletedListWrapper.taskGroups != null)
                ? uncompletedListWrapper.taskGroups.size() : 0;
    }

    /**
     * Same group count for the completed list, with the same 0 result on a null wrapper or list.
     */
    public int completedGroupsFlatLength() {
        return (completedListWrapper != null && completedListWrapper.taskGroups != null)
                ? completedListWrapper.taskGroups.size() : 0;
    }

    public static class TaskGroupListWrapper {
        @JSONField(name = "task_group_dto")
        public List<TaskGroupList> taskGroups;

        public static class TaskGroupList {
            @JSONField(name = "group_addr")
            public String address;
            @JSONField(name = "group_sender_name")
            public String senderName;
            @JSONField(name = "task_list")
            public TaskListWrapper tasksWrapper;

            public static class TaskListWrapper {
                @JSONField(name = "task_dto")
                public List<Task> tasks;
            }
        }
    }
}
