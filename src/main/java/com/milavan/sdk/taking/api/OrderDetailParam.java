/*
 * Request for the order-detail API method, answered as an OrderDetail; its single field is sent
 * under the HttpParam name order_id.
 */
package com.milavan.sdk.taking.api;

import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class OrderDetailParam extends ApiBaseParam<OrderDetail> {

    @HttpParam("order_id")
    private String order_id;


    public OrderDetailParam(String order_id) {
        this.order_id = order_id; 
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.queryorderdetailinfo";
    }

    @Override
    public String toString() {
        return "CancelOrderParam{" +
                ", order_id='" + order_id + '\'' +
                '}';
    }
}
