/*
 * Describes the call that unbinds an Alipay authorization by sending the auth code and a session
 * code. Unlike its neighbours it extends ApiAction directly, and it is typed to return Boolean.
 */
package com.milavan.login.api.request;

import com.milavan.sdk.top.model.ApiAction;
import com.litesuits.http.request.param.HttpParam;

public class UnBindAlipayRequest extends ApiAction<Boolean> {

    @HttpParam("alipay_auth_code")
    public String alipay_auth_code;
    @HttpParam("session_code")
    private String session_code;


    public UnBindAlipayRequest(String alipay_auth_code, String session_code) {
        this.alipay_auth_code = alipay_auth_code;
        this.session_code = session_code;
    }

    @Override
    public String toString() {
        // Only alipay_auth_code is printed; session_code is left out of the text.
        return "UnBindAlipayRequest{" +
                "alipay_auth_code='" + alipay_auth_code + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.unbindingalipay";
    }
}
