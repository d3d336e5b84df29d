/*
 * Request model that sends one mobile number and shares SendBindMobileResponse with the bind
 * request.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class SendChangeMobileRequest extends ApiBaseParam<SendBindMobileResponse> {
    /**
     * The field is named cp_mobile but goes out under the parameter name mobile, whereas
     * SendBindMobileCodeRequest sends the name cp_mobile.
     */
    @HttpParam("mobile")
    public String cp_mobile;

    public SendChangeMobileRequest(String mobile) {
        this.cp_mobile = mobile;
    }

    @Override
    public String toString() {
        return "SendChangeMobileRequest{" +
                "cp_mobile='" + cp_mobile + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.sendchangecpmobilecode";
    }
}
