/*
 * Asks the server to send a login check code to the given mobile number, the only parameter, with
 * the reply parsed as LoginByAuthCodeResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.response.LoginByAuthCodeResponse;
import com.litesuits.http.request.param.HttpParam;

/**
 * 发送验证码
 */

public class SendCheckCodeRequest extends BaseRequest<LoginByAuthCodeResponse> {

    @HttpParam("mobile")
    private String mobile = null;

    public SendCheckCodeRequest(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.sendlogincheckcode";

    }


}
