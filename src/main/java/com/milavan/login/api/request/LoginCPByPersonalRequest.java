/*
 * Request for logging into an enterprise account from a personal session. Its three fields carry
 * @HttpParam names for the call's parameters, and the base class is typed to yield an
 * EnterpriseSession.
 */
package com.milavan.login.api.request;

import com.milavan.login.data.EnterpriseSession;
import com.litesuits.http.request.param.HttpParam;

/**
 * 登录企业账户
 */
public class LoginCPByPersonalRequest extends BaseRequest<EnterpriseSession> {

    @HttpParam("session_code")
    private String session_code = null;
    //cpCode
    @HttpParam("cp_code")
    private String cp_code = null;
    @HttpParam("scene")
    private String scene = null;

    /**
     * Leaves every parameter null.
     */
    public LoginCPByPersonalRequest() {
    }

    public LoginCPByPersonalRequest(String session_code, String cp_code, String scene) {
        this.session_code = session_code;
        this.cp_code = cp_code;
        this.scene = scene;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.logincpaccountbypersonaluser";
    }

}
