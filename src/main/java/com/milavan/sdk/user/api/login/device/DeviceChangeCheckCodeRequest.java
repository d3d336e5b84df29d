/*
 * Request model for a device-change code check that sends a login id, a security code and a check
 * code as named HTTP parameters, typed with Boolean.
 */
package com.milavan.sdk.user.api.login.device;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class DeviceChangeCheckCodeRequest extends ApiBaseParam<Boolean> {
    @HttpParam("login_id")
    public String login_id;

    @HttpParam("security_code")
    public String security_code;

    @HttpParam("check_code")
    public String check_code;

    /**
     * The arguments come in the order security code, check code, login id, which differs from the
     * field order, so callers must pass the login id last.
     */
    public DeviceChangeCheckCodeRequest(String security_code, String check_code, String login_id) {
        this.login_id = login_id;
        this.security_code = security_code;
        this.check_code = check_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.checkdevicechangedcode";
    }
}
