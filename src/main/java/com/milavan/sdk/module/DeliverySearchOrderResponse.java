/*
 * Response of the forward order search, decoded by fastjson: a success flag, a request id and the
 * order list, nested two levels down.
 */
package com.milavan.sdk.module;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 正向订单查询接口返回数据
 */
public class DeliverySearchOrderResponse {

    @JSONField(name = "is_success")
    public boolean isSuccess;
    @JSONField(name = "request_id")
    public String requestId;

    /**
     * The orders sit one level deeper under doc_daily_dispatch_item; data stays null when the key
     * is absent.
     */
    @JSONField(name = "doc_dispatch_item_list")
    public DeliveryOrderWrapper data;

    public static class DeliveryOrderWrapper {
        @JSONField(name = "doc_daily_dispatch_item")
        public List<DeliveryOrder> deliveryOrders;

    }
}
