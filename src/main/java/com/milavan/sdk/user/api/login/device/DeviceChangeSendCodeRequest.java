/*
 * Request model that sends a login id and a device id and is typed with
 * DeviceChangeSendCodeResponse, the model holding a mobile number and a security code.
 */
package com.milavan.sdk.user.api.login.device;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class DeviceChangeSendCodeRequest extends ApiBaseParam<DeviceChangeSendCodeResponse> {

    @HttpParam("login_id")
    public String login_id;

    @HttpParam("device_id")
    public String device_id;

    /**
     * Argument order matches the wire parameters: login id first, then device id.
     */
    public DeviceChangeSendCodeRequest(String loginId,String deviceId) {
        this.login_id = loginId;
        this.device_id = deviceId;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.senddevicechangedcheckcode";
    }
}
