/*
 * Holds a payment notice parsed by fastjson: a message type, plus a task_info object with the task
 * and order ids, real and added prices as strings, a pay state, a task status and the sender's
 * name. The outer class only wraps TaskInfoBean. Callers reach every detail through getTaskInfo,
 * which returns null when task_info was absent from the JSON.
 */
package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;

public class PaiedTask {
    @JSONField(name = "message_type")
    private int messageType;
    @JSONField(name = "task_info")
    private TaskInfoBean taskInfo;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public TaskInfoBean getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfoBean taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    public String toString() {
        // Prints the nested TaskInfoBean through its own toString, or the word null when taskInfo
        // was never set.
        return "PaiedTask{" +
                "messageType=" + messageType +
                ", taskInfo=" + taskInfo +
                '}';
    }

    /**
     * Keeps the fields of the task_info object. Each one falls back to the Java default when its
     * key is missing, except orderStatus, which has its own marker value.
     */
    public static class TaskInfoBean {
        @JSONField(name = "task_id")
        private long taskId;
        @JSONField(name = "order_id")
        private long orderId;
        @JSONField(name = "real_price")
        private String realPrice;
        @JSONField(name = "added_price")
        private String addedPrice;
        @JSONField(name = "pay_state")
        private int payState;
        /**
         * The JSON key task_status lands in a field named orderStatus. Its -10000 default lets a
         * notice without task_status be told apart from one that really reports status 0.
         */
        @JSONField(name = "task_status")
        private int orderStatus = -10000;
        @JSONField(name = "sender_user_name")
        private String senderUserName;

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

        public String getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(String realPrice) {
            this.realPrice = realPrice;
        }

        public String getAddedPrice() {
            return addedPrice;
        }

        public void setAddedPrice(String addedPrice) {
            this.addedPrice = addedPrice;
        }

        public int getPayState() {
            return payState;
        }

        public void setPayState(int payState) {
            this.payState = payState;
        }

        public String getSenderUserName() {
            return senderUserName;
        }

        public void setSenderUserName(String senderUserName) {
            this.senderUserName = senderUserName;
        }

        public int getOrderStatus() {
            return this.orderStatus;
        }

        /**
         * Returns this so calls can chain; info.setOrderStatus(3).getOrderStatus() gives 3. The
         * Java name is orderStatus while the JSON name stays task_status.
         */
        public TaskInfoBean setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
            return this;
        }

        @Override
        public String toString() {
            return "TaskInfoBean{" +
                    "taskId=" + taskId +
                    ", orderId=" + orderId +
                    ", realPrice='" + realPrice + '\'' +
                    ", addedPrice='" + addedPrice + '\'' +
                    ", payState=" + payState +
                    ", orderStatus=" + orderStatus +
                    ", senderUserName='" + senderUserName + '\'' +
                    '}';
        }
    }
}
