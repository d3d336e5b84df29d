package com.milavan.sdk.user.bluetooth;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * Asks the gateway to give the order a digital mail number; the answer is the label to print.
 */
public class DigitalMailNoParam extends ApiBaseParam<DigitalMailNoResponse> {

    @HttpParam("order_id")
    private String order_id;

    /**
     * The sender id goes into the inherited user_id field, as for the mail number submit.
     */
    public DigitalMailNoParam(String orderId, String senderId) {
        this.order_id = orderId;
        this.user_id = senderId;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.getdigitalmailno";
    }
}
