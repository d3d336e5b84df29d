/*
 * Holds the request parameters for the API method named in methodName, typed through ApiBaseParam
 * to return an Integer. The constructor sets all four fields at once, and the setters allow
 * changing any of them before the request is built.
 */
package com.milavan.sdk.taking.api;

import com.milavan.sdk.user.BuildConfig;
import com.milavan.sdk.user.api.ApiBaseParam;

public class CancelOrderParam extends ApiBaseParam<Integer> {

    private String sender_id;
    private String order_id;
    private String courier_id; 
    private String cancel_reason; 
 

    public CancelOrderParam(String sender_id, String order_id, String courier_id, String cancel_reason) {
         
        this.sender_id = sender_id;
        this.order_id = order_id; 
        this.courier_id = courier_id; 
        this.cancel_reason = cancel_reason;
    }

   

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCourier_id() {
        return courier_id;
    }

    public void setCourier_id(String courier_id) {
        this.courier_id = courier_id;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    @Override
    public String methodName() {
        return "milavan.yima.order.validateandcancel";
    }

    @Override
    public boolean printDetail() {
        // Detailed request printing follows the build type: on in debug builds and off in release
        // builds.
        return BuildConfig.DEBUG;
    }

    @Override
    public String toString() {
        return "CancelOrderParam{" +
                "sender_id='" + sender_id + '\'' +
                ", order_id='" + order_id + '\'' +
                ", courier_id='" + courier_id + '\'' +
                ", cancel_reason='" + cancel_reason + '\'' +
                '}';
    }
}
