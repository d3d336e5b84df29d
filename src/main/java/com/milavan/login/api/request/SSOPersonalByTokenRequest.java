/*
 * Carries the parameters for a token-based login into a personal account: a session code, an
 * iv_token value, a device id and a scene. Each is bound to a parameter name by @HttpParam, and
 * the result is typed as PersonalSession.
 */
package com.milavan.login.api.request;

import com.milavan.login.data.PersonalSession;
import com.litesuits.http.request.param.HttpParam;

/**
 * by token 登录个人账户
 */
public class SSOPersonalByTokenRequest extends BaseRequest<PersonalSession> {

    @HttpParam("session_code")
    private String session_code = null;
    @HttpParam("iv_token")
    private String iv_token = null;
    @HttpParam("device_id")
    private String device_id = null;
    @HttpParam("scene")
    private String scene = null;

    /**
     * Leaves all four parameters null.
     */
    public SSOPersonalByTokenRequest() {
    }

    public SSOPersonalByTokenRequest(String session_code, String iv_token, String device_id, String scene) {
        this.session_code = session_code;
        this.iv_token = iv_token;
        this.device_id = device_id;
        this.scene = scene;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.enterprisessopersonalbytoken";
    }

}
