/*
 * Request model that sends one mobile number under the parameter name cp_mobile and is typed with
 * SendBindMobileResponse.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * 发送绑定手机验证码
 */
public class SendBindMobileCodeRequest extends ApiBaseParam<SendBindMobileResponse> {
    @HttpParam("cp_mobile")
    public String cp_mobile;

    public SendBindMobileCodeRequest(String mobile) {
        this.cp_mobile = mobile;
    }

    @Override
    public String toString() {
        // The label prints as mobile, although both the field and the wire name are cp_mobile.
        return "SendBindMobileCodeRequest{" +
                "mobile='" + cp_mobile + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.sendbindingcpmobilecode";
    }
}
