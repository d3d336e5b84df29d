/*
 * Submits a security code and an entered check code, together with a login id, for verification,
 * returning a Boolean result.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.litesuits.http.request.param.HttpParam;

/**
 * 发送多设备登录信息校验
 */
public class CheckIvInfoVerifyRequest extends BaseRequest<Boolean> {

    //安全码
    @HttpParam("security_code")
    private String security_code = null;
    //输入的验证码
    @HttpParam("check_code")
    private String check_code = null;
    @HttpParam("login_id")
    private String login_id = null;

    /**
     * Arguments come in the order security_code, check_code, login_id. The assignments follow a
     * different order, which has no effect since each field is independent.
     */
    public CheckIvInfoVerifyRequest(String security_code, String check_code, String login_id) {
        this.login_id = login_id;
        this.security_code = security_code;
        this.check_code = check_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.checkdevicechangedcode";
    }
}
