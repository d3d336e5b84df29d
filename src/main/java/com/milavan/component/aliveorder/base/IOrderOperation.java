/*
 * One queued step of an order: runs against its AliveOrder and exposes data keyed by identifier.
 */
package com.milavan.component.aliveorder.base;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.aliveorder.model.AliveOrder;

public interface IOrderOperation {
    void execute(AliveOrder aliveOrder, IOperationCallback callback);

    JSONObject getData();

    String getIdentifier();
}
