/*
 * Wraps the check call for an Alipay auth code together with a login id, both given to the
 * constructor. The reply is typed as Boolean.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.litesuits.http.request.param.HttpParam;

/**
 *  check alipay token
 */
public class CheckAlipayRequest extends BaseRequest<Boolean> {

    @HttpParam("alipay_auth_code")
    private String alipay_auth_code = null;
    @HttpParam("login_id")
    private String login_id = null;

    public CheckAlipayRequest(String alipay_auth_code, String login_id) {
        this.alipay_auth_code = alipay_auth_code;
        this.login_id = login_id;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.check.device.changed.alipay";
    }
}
