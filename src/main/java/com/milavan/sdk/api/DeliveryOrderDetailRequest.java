/*
 * Describes a POST call that fetches one delivery order by its mail number, with the result typed
 * as DeliveryOrder.
 */
package com.milavan.sdk.api;

import android.support.annotation.NonNull;

import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;

@HttpMethod(HttpMethods.Post)
public class DeliveryOrderDetailRequest extends ApiBaseParam<DeliveryOrder> {

    /**
     * Sent as the mail_no parameter; because it is final, one request object always asks for the
     * same order.
     */
    @HttpParam("mail_no")
    public final String mailNo;

    public DeliveryOrderDetailRequest(@NonNull String mailNo) {
        this.mailNo = mailNo;
    }

    @Override
    public String methodName() {
        return "milavan.yima.dispatch.getitem";
    }

}
