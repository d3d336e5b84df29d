/*
 * Request model for the bind-mobile code check; it sends a security code, a check code and an
 * overwrite flag as named HTTP parameters and is typed with CheckBindMobileResponse.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * 校验操作
 */
public class CheckBindMobileRequest extends ApiBaseParam<CheckBindMobileResponse> {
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
     * is_overwrite is a boxed Boolean, so callers may pass null as well as true or false.
     */
    public CheckBindMobileRequest(String security_code, String check_code, Boolean is_overwrite) {
        this.security_code = security_code;
        this.check_code = check_code;
        this.is_overwrite = is_overwrite;
    }

    @Override
    public String toString() {
        // The text ends with super.toString(), so any base-class state follows the closing brace
        // after a space.
        return "CheckBindMobileRequest{" +
                "security_code='" + security_code + '\'' +
                ", check_code='" + check_code + '\'' +
                ", is_overwrite=" + is_overwrite +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.checkcpmobilecode";
    }
}
