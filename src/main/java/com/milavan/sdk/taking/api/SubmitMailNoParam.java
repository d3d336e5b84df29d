/*
 * Request that submits a mail number and a cp_code for an order, answered as an OrderDetail. Each
 * field of this class is sent under its HttpParam name, and the sender id travels in the inherited
 * user_id.
 */
package com.milavan.sdk.taking.api;

import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class SubmitMailNoParam extends ApiBaseParam<OrderDetail> {

    @HttpParam("order_id")
    private String order_id;

    @HttpParam("mail_no")
    private String mail_no;

    @HttpParam("cp_code")
    private String cp_code;

    public SubmitMailNoParam(String order_id, String senderID, String mailNO, String cpCode) {
        // The sender id fills the inherited user_id rather than a field of this class.
        this.user_id = senderID;
        this.order_id = order_id;
        this.mail_no = mailNO;
        this.cp_code = cpCode;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.submitmailnowithcpcode";
    }

    @Override
    public String toString() {
        return "InvalidateCancelParam{" +
                "order_id='" + order_id + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
