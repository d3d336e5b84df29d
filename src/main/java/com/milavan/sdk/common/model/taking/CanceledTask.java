/*
 * Holds a cancel notice that fastjson fills from snake_case keys such as task_id and cancel_type.
 * It names the task group, task and order that were cancelled, along with who cancelled them. Only
 * isMine reads the fields; every other member just stores and returns a value.
 */
package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;

public class CanceledTask {
    public static final int CANCEL_PLAY = 1;
    @JSONField(name = "message_type")
    private int messageType;
    @JSONField(name = "task_group_id")
    private String taskGroupId;
    @JSONField(name = "task_id")
    private long taskId;
    @JSONField(name = "order_id")
    private long orderId;
    @JSONField(name = "cancel_type")
    private int cancelType;
    @JSONField(name = "cancel_user_name")
    private String cancelUserName;
    
    /**
     * Returns true only when cancelType equals CANCEL_PLAY (1). A missing cancel_type leaves the
     * field at 0, so isMine gives false, as it does for any other value.
     */
    public boolean isMine() {
        return cancelType == CANCEL_PLAY ? true : false;
    }
    
    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getTaskGroupId() {
        return taskGroupId;
    }

    public void setTaskGroupId(String taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getCancelUserName() {
        return cancelUserName;
    }

    public void setCancelUserName(String cancelUserName) {
        this.cancelUserName = cancelUserName;
    }
    public int getCancelType() {
        return cancelType;
    }

    /**
     * Unlike the other setters, this one returns this so calls can chain. For example, new
     * CanceledTask().setCancelType(1).isMine() is true.
     */
    public CanceledTask setCancelType(int cancelType) {
        this.cancelType = cancelType;
        return this;
    }

    @Override
    public String toString() {
        return "CanceledTask{" +
                "messageType=" + messageType +
                ", taskGroupId='" + taskGroupId + '\'' +
                ", taskId=" + taskId +
                ", orderId=" + orderId +
                ", cancelType=" + cancelType +
                ", cancelUserName='" + cancelUserName + '\'' +
                '}';
    }
}
