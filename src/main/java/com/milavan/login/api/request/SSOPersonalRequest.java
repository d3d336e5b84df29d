/*
 * Builds the personal-account login call from a session code, device id and scene. It matches the
 * token-based variant except that no iv_token is sent and the reply type is SSOPersonalResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.response.SSOPersonalResponse;
import com.litesuits.http.request.param.HttpParam;

/**
 * 登录个人账户
 */
public class SSOPersonalRequest extends BaseRequest<SSOPersonalResponse> {

    @HttpParam("session_code")
    private String session_code = null;

    @HttpParam("device_id")
    private String device_id = null;
    @HttpParam("scene")
    private String scene = null;

    /**
     * All parameters stay null here.
     */
    public SSOPersonalRequest() {
    }

    public SSOPersonalRequest(String session_code, String device_id, String scene) {
        this.session_code = session_code;
        this.device_id = device_id;
        this.scene = scene;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.enterprisessopersonal";
    }

}
