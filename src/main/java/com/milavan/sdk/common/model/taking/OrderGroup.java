/*
 * Holds a group of order tasks parsed by fastjson: a reward, a group id, a declared count, and the
 * tasks nested under task_list.task_dto. getFirstTask, setFirstTask and getGroupSize all reach
 * that nested list through the same guard for a null wrapper, null list or empty list. A group
 * with no parsed tasks therefore reads as size 0 with no first task. Equality and hashing rest on
 * taskGroupId alone, so an instance from the one-argument constructor equals any group with the
 * same id.
 */
package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Objects;

public class OrderGroup {
    @JSONField(name = "reward")
    private double reward;
    @JSONField(name = "task_list")
    private TaskListBean taskList;
    @JSONField(name = "task_group_id")
    private String taskGroupId;
    @JSONField(name = "task_nums")
    private int taskNums;

    public OrderGroup() {
    }

    public OrderGroup(String taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    /**
     * Gives null rather than throwing when the wrapper, its list or the list's contents are
     * missing. Callers must check for null before use.
     */
    public OrderTask getFirstTask() {
        if (taskList == null || taskList.getTaskDto() == null || taskList.getTaskDto().isEmpty()) {
            return null;
        } else {
            return taskList.getTaskDto().get(0);
        }
    }

    @Deprecated
    public void setFirstTask(OrderTask task) {
        // Only replaces an existing element 0. When the list is missing or empty, the task is
        // dropped silently and never added.
        if (taskList == null || taskList.getTaskDto() == null || taskList.getTaskDto().isEmpty()) {
            return;
        } else {
            taskList.getTaskDto().set(0, task);
        }
    }
    /**
     * Counts the parsed tasks, which can differ from taskNums. taskNums is read straight from
     * task_nums and is never checked against the list, so task_nums 3 with two parsed tasks gives
     * getGroupSize 2 and getTaskNums 3.
     */
    public int getGroupSize() {
        if (taskList == null || taskList.getTaskDto() == null || taskList.getTaskDto().isEmpty()) {
            return 0;
        } else {
            return taskList.getTaskDto().size();
        }
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public TaskListBean getTaskList() {
        return taskList;
    }

    public void setTaskList(TaskListBean taskList) {
        this.taskList = taskList;
    }

    public String getTaskGroupId() {
        return taskGroupId;
    }

    public void setTaskGroupId(String taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    public int getTaskNums() {
        return taskNums;
    }

    public void setTaskNums(int taskNums) {
        this.taskNums = taskNums;
    }

    /**
     * Equality rests on taskGroupId alone; a null taskGroupId equals only another null one.
     * hashCode is overridden to match.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof OrderGroup && Objects.equals(this.taskGroupId, ((OrderGroup) obj).taskGroupId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(taskGroupId);
    }

    @Override
    public String toString() {
        return "OrderGroup{" +
                "reward=" + reward +
                ", taskList=" + taskList +
                ", taskGroupId='" + taskGroupId + '\'' +
                ", taskNums=" + taskNums +
                '}';
    }

    /**
     * Mirrors the extra JSON level, task_list.task_dto, that sits between the group and its tasks.
     * getTaskDto hands back the stored list itself, so setFirstTask's change through it shows up
     * in the group.
     */
    public static class TaskListBean {
        @JSONField(name = "task_dto")
        private List<OrderTask> taskDto;

        public List<OrderTask> getTaskDto() {
            return taskDto;
        }

        public void setTaskDto(List<OrderTask> taskDto) {
            this.taskDto = taskDto;
        }

        @Override
        public String toString() {
            return "TaskListBean{" +
                    "taskDto=" + taskDto +
                    '}';
        }
    }
}
