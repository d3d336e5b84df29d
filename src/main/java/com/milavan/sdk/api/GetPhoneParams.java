/*
 * Request parameters for looking up phone numbers by mail number; HttpUtils passes in the numbers
 * already joined into one comma-separated string.
 */
package com.milavan.sdk.api;

import com.milavan.sdk.user.api.ApiBaseParam;

public class GetPhoneParams extends ApiBaseParam<GetPhoneResponseWrapper> {

    private String mailno_list;

    public GetPhoneParams(String mail_no) {
        this.mailno_list = mail_no;
    }

    @Override
    public String methodName() {
        return "milavan.ordercenter.dispatch.mobiles.get";
    }
}
