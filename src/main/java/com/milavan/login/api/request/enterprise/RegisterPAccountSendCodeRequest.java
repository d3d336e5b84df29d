/*
 * Asks the server to send a check code to a mobile number. It shares SendCheckCodeRequest's single
 * parameter and its reply type, LoginByAuthCodeResponse, but calls a different method name.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.api.response.LoginByAuthCodeResponse;
import com.litesuits.http.request.param.HttpParam;

/**
 * 注册个人账号发送验证码
 */
public class RegisterPAccountSendCodeRequest extends BaseRequest<LoginByAuthCodeResponse> {

    @HttpParam("mobile")
    private String mobile = null;

    public RegisterPAccountSendCodeRequest(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.sendregistercheckcode";
    }
}
