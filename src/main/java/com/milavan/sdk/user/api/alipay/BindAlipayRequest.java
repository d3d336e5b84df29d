/*
 * Builds the ordinary bind request, sending the auth code as "alipay_auth_code" and typing the
 * reply as BindAlipayResponse. It differs from the forced-bind request only in the method name it
 * returns.
 */
package com.milavan.sdk.user.api.alipay;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * “绑定支付宝”接口
 */
public class BindAlipayRequest extends ApiBaseParam<BindAlipayResponse> {
    @HttpParam("alipay_auth_code")
    public String alipay_auth_code;

    public BindAlipayRequest(String alipay_auth_code) {
        this.alipay_auth_code = alipay_auth_code;
    }


    @Override
    public String toString() {
        return "BindAlipayRequest{" +
                "alipay_auth_code='" + alipay_auth_code + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.bindalipaybyauthcode";
    }
}
