/*
 * Requests that a verification text message be sent for the given login id, the single parameter,
 * with the reply parsed as CheckIvPhoneResponse.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.api.response.enterprise.CheckIvPhoneResponse;
import com.litesuits.http.request.param.HttpParam;

/**
 * 发送多设备校验短信
 */
public class CheckIvPhoneSendRequest extends BaseRequest<CheckIvPhoneResponse> {

    @HttpParam("login_id")
    private String login_id = null;

    public CheckIvPhoneSendRequest(String login_id) {
        this.login_id = login_id;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.senddevicechangedcheckcode";
    }
}
