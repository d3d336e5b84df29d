/*
 * Builds the forced-bind request. The constructor's auth code is sent as the "alipay_auth_code"
 * HTTP parameter, methodName supplies the remote method name, and the base class types the reply
 * as BindAlipayForceResponse.
 */
package com.milavan.sdk.user.api.alipay;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * “强制绑定支付宝”接口
 */
public class BindAlipayForceRequest extends ApiBaseParam<BindAlipayForceResponse> {
    @HttpParam("alipay_auth_code")
    public String alipay_auth_code;

    /**
     * The code is stored exactly as passed, with no check for null or empty.
     */
    public BindAlipayForceRequest(String alipay_auth_code) {
        this.alipay_auth_code = alipay_auth_code;
    }


    @Override
    public String toString() {
        return "BindAlipayForceRequest{" +
                "alipay_auth_code='" + alipay_auth_code + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.force.bind.alipay";
    }
}
