/*
 * Request model for the unbinding code check; it holds a security code and a check code and is
 * typed with CheckUnbindingMobileCodeResponse.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.user.api.ApiBaseParam;

public class CheckUnbindingMobileCodeRequest extends ApiBaseParam<CheckUnbindingMobileCodeResponse> {
    public String security_code;
    public String check_code;

    public CheckUnbindingMobileCodeRequest(String security_code, String check_code) {
        this.security_code = security_code;
        this.check_code = check_code;
    }

    @Override
    public String toString() {
        return "CheckUnbindingMobileCodeRequest{" +
                "security_code='" + security_code + '\'' +
                ", check_code='" + check_code + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.checkunbindingmobilecode";
    }
}
