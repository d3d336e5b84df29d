/*
 * Request for the box-open API method for one order, with its result typed only as Object, and the
 * order id in a public field.
 */
package com.milavan.sdk.taking.api;

import com.milavan.sdk.user.api.ApiBaseParam;

public class OpenCabinetParam extends ApiBaseParam<Object> {

    /**
     * 订单编号
     */
    public String order_id;

    public OpenCabinetParam(String orderId) {
        this.order_id = orderId;
    }


    @Override
    public String methodName() {
        
        return "milavan.guoguo.graborder.fulfillboxopenbycourier";
    }


}
