/*
 * Asks the server to send a registration check code to a mobile number. The number goes out as the
 * single mobile parameter, and the reply parses as SendRegisterCodeResponse.
 */
package com.milavan.cs.api.login;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class SendRegisterCodeRequest extends ApiBaseParam<SendRegisterCodeResponse> {

    @HttpParam("mobile")
    public String mobile;

    public SendRegisterCodeRequest(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        return "GetCPListRequest{" +
                "mobile='" + mobile + '\'' +
                '}' + " " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.sendregistercheckcode";
    }
}
