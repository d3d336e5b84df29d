/*
 * Register call request: sends the alipay auth code as its only HTTP parameter, and its generic
 * type parses the reply straight into a CnUserInfoBean with no wrapper object.
 */
package com.milavan.cs.api.login;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class RegisterRequest extends ApiBaseParam<CnUserInfoBean> {
    @HttpParam("alipay_auth_code")
    public String alipay_auth_code;

    public RegisterRequest(String alipay_auth_code) {
        this.alipay_auth_code = alipay_auth_code;
    }

    @Override
    public String toString() {
        return "GetCPListRequest{" +
                "alipay_auth_code='" + alipay_auth_code + '\'' +
                '}' + " " + super.toString();
    }

    /**
     * Names the remote registration method.
     */
    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.register";
    }
}
