/*
 * Carries an order-card lookup: cp_code, mail number and receiver phone, each set through its
 * setter and null until then, sent under the method name methodName returns.
 */
package com.milavan.sdk.msg.order;

import com.milavan.sdk.user.api.ApiBaseParam;

public class OrderCardRequest extends ApiBaseParam<OrderCardResponse> {

    private String cp_code;
    private String mail_no;
    private String receive_phone;

    public String getCp_code() {
        return cp_code;
    }

    public void setCp_code(String cp_code) {
        this.cp_code = cp_code;
    }

    public String getMail_no() {
        return mail_no;
    }

    public void setMail_no(String mail_no) {
        this.mail_no = mail_no;
    }

    public String getReceive_phone() {
        return receive_phone;
    }

    public void setReceive_phone(String receive_phone) {
        this.receive_phone = receive_phone;
    }

    /**
     * The reply type is fixed by the generic argument OrderCardResponse.
     */
    @Override
    public String methodName() {
        return "milavan.yima.dispatch.ordercard";
    }
}
