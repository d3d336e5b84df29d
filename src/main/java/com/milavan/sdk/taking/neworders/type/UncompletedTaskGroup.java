/*
 * fastjson maps the JSON key task_dto onto tasks, the group's uncompleted orders.
 */
package com.milavan.sdk.taking.neworders.type;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@SuppressWarnings("unused")
public class UncompletedTaskGroup {
    @JSONField(name = "task_dto") public List<UncompletedOrder> tasks;
}
