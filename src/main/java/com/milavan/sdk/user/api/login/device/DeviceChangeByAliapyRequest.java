/*
 * Request model for a device-change call that sends a login id, an Alipay auth code and a device
 * id, each under the @HttpParam name on its field, and is typed with Boolean.
 */
package com.milavan.sdk.user.api.login.device;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class DeviceChangeByAliapyRequest extends ApiBaseParam<Boolean> {
    @HttpParam("login_id")
    public String login_id;

    @HttpParam("alipay_auth_code")
    public String alipay_auth_code;

    @HttpParam("device_id")
    public String device_id;

    /**
     * Arguments map one to one, in the same order, onto the three fields.
     */
    public DeviceChangeByAliapyRequest(String login_id, String alipay_auth_code, String device_id) {
        this.login_id = login_id;
        this.alipay_auth_code = alipay_auth_code;
        this.device_id = device_id;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.check.device.changed.alipay";
    }
}
