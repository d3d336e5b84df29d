/*
 * Request model for the change-mobile code check; it sends an auth code, a security code, a check
 * code and an overwrite flag, and reuses CheckBindMobileResponse as its type argument.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class CheckChangeMobileRequest extends ApiBaseParam<CheckBindMobileResponse> {
    /**
     * The Java field auth_code goes out under the parameter name change_cp_mobile_security_key, so
     * renaming the field leaves the wire name unchanged.
     */
    @HttpParam("change_cp_mobile_security_key")
    public String auth_code;

    @HttpParam("security_code")
    public String security_code;
    @HttpParam("check_code")
    public String check_code;
    /**
     * is_overwrite 是否覆盖绑定
     */
    @HttpParam("is_overwrite")
    public Boolean is_overwrite;


    /**
     * Arguments follow the field order; is_overwrite is boxed and may be null.
     */
    public CheckChangeMobileRequest(String auth_code, String security_code, String check_code, Boolean is_overwrite) {
        this.auth_code = auth_code;
        this.security_code = security_code;
        this.check_code = check_code;
        this.is_overwrite = is_overwrite;
    }

    @Override
    public String toString() {
        return "CheckChangeMobileRequest{" +
                "auth_code='" + auth_code + '\'' +
                ", security_code='" + security_code + '\'' +
                ", check_code='" + check_code + '\'' +
                ", is_overwrite=" + is_overwrite +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.checkchangecpmobilecode";
    }
}
