/*
 * Requests unbinding by sending an auth code as "alipay_auth_code" under the unbind method name.
 * The base class types the reply as a Boolean rather than a model object.
 */
package com.milavan.sdk.user.api.alipay;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class UnBindAlipayRequest extends ApiBaseParam<Boolean> {
    @HttpParam("alipay_auth_code")
    public String alipay_auth_code;

    public UnBindAlipayRequest(String alipay_auth_code) {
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
        return "milavan.member.wireless.courier.unbindingalipay";
    }
}
