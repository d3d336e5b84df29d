/*
 * Checks whether an entered check code is correct by sending it with a security code. The reply is
 * parsed as CheckMobileCodeResponse.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.api.response.CheckMobileCodeResponse;
import com.litesuits.http.request.param.HttpParam;

/**
 * 校验验证码是否正确
 */

public class RegisterCheckMobileCodeRequest extends BaseRequest<CheckMobileCodeResponse> {

    @HttpParam("check_code")
    private String check_code = null;
    @HttpParam("security_code")
    private String security_code = null;

    /**
     * Argument order is check_code first, then security_code, the reverse of
     * CheckIvInfoVerifyRequest.
     */
    public RegisterCheckMobileCodeRequest(String check_code, String security_code) {
        this.check_code = check_code;
        this.security_code = security_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.check.person.mobile.checkcode";
    }
}
