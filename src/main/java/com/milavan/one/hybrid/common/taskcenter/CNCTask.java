/*
 * Task entry mapped from JSON: fastjson fills taskName, taskType and taskVersion from the
 * action_name, action_type and action_version keys.
 */
package com.milavan.one.hybrid.common.taskcenter;

import com.alibaba.fastjson.annotation.JSONField;

public class CNCTask<T> {

    @JSONField(name = "action_name")
    private String taskName;

    @JSONField(name = "action_type")
    private String taskType;

    @JSONField(name = "action_version")
    private String taskVersion;
    /**
     * Carries no JSONField annotation, so fastjson maps it under its own property name.
     */
    private String action;
    public void setTaskName(String name) {
        this.taskName = name;
    }

    public void setTaskType(String type) {
        this.taskType = type;
    }

    public void setTaskVersion(String version) {
        this.taskVersion = version;
    }

    /**
     * CNCTaskCenter matches executors and looks up tasks by this value.
     */
    public String getTaskName() {
        return taskName;
    }
    public String getTaskType() {
        return taskType;
    }

    public String getTaskVersion() {
        return taskVersion;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
