/*
 * fastjson target for an order push payload. Top-level fields map from snake_case JSON keys
 * through JSONField names, while the nested task and notification classes use their field names as
 * keys directly.
 */
package com.milavan.octopussdk.event.push;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.octopussdk.observer.IMessage;

import java.util.ArrayList;

public class PushOrderMessage implements IMessage {

    @JSONField(name = "message_type")
    public int messageType;
    @JSONField(name = "task_nums")
    public int taskNums;
    @JSONField(name = "task_list")
    public TaskList taskList;
    @JSONField(name = "notify_data_model")
    public NotifyDataModel notifyDataModel;

    /**
     * The task array sits one level down, under a task_dto key inside task_list.
     */
    public static class TaskList {
        @JSONField(name = "task_dto")
        public ArrayList<TaskDto> taskDto;
    }

    public static class TaskDto {
        public String category;
        public int order_source;
        public String product_code;
        public int require_order_id;
        public String send_type;
        public String redirect_url;
        public int task_status;
    }

    public static class NotifyDataModel {
        public String alert_content;
        public String forward_url;
        public String message_type;
        public String alert_title;
    }
}
