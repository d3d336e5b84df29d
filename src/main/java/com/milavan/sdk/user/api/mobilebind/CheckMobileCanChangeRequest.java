/*
 * Request model that sends one Alipay auth code parameter and is typed with String rather than
 * with a response class.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class CheckMobileCanChangeRequest extends ApiBaseParam<String> {

    @HttpParam("alipay_auth_code")
    public String alipay_auth_code;

    public CheckMobileCanChangeRequest(String alipay_auth_code) {
        this.alipay_auth_code = alipay_auth_code;
    }

    @Override
    public String toString() {
        // Only alipay_auth_code is printed, followed by the base-class text from super.toString().
        return "CheckMobileCanChangeRequest{" +
                "alipay_auth_code='" + alipay_auth_code + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.changecpmobilecheck";
    }
}
