/*
 * Request for the take-package API method, answered as an OrderDetail. It carries the order id, a
 * package code, the sender id in the inherited user_id, and a courier session.
 */
package com.milavan.sdk.taking.api;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * 揽件参数
 * {@link OrderDetail}
 */
public class TakeOrderParam extends ApiBaseParam<OrderDetail> {

    @HttpParam("order_id")
    private String order_id;

    @HttpParam("package_code")
    private String package_code;

    @HttpParam("courier_session")
    private String courier_session;

    public TakeOrderParam(String order_id, String package_code, String senderID) {

        this.order_id = order_id;
        this.package_code = package_code;
        this.user_id = senderID;

        // Filled at construction from the logged-in account's user id, so building this param
        // throws if userInfo() returns null.
        courier_session = CourierSDK.instance().accountService().userInfo().getUserId();
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.takepackage";
    }

    @Override
    public String toString() {
        return "InvalidateCancelParam{" +
                "order_id='" + order_id + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
