/*
 * Request for the cancel-validation API method on one order, answered as a CancelReason.
 */
package com.milavan.sdk.taking.api;

import com.milavan.sdk.taking.model.CancelReason;
import com.milavan.sdk.user.api.ApiBaseParam;

public class InvalidateCancelParam extends ApiBaseParam<CancelReason> {

    private String order_id;

    public InvalidateCancelParam(String order_id) {

        this.order_id = order_id;
    }

    @Override
    public String methodName() {
        return "milavan.yima.order.validatecancel";
    }

    @Override
    public String toString() {
        // user_id is inherited from ApiBaseParam; this class prints it but never sets it.
        return "InvalidateCancelParam{" +
                "order_id='" + order_id + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
