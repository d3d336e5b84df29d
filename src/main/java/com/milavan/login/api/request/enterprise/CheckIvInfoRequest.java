/*
 * Looks up an employee's iv info by sending only cp_user_id and cp_code from an
 * EnterpriseLogin.Param, with the reply parsed as CheckIvInfoResponse.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.api.response.enterprise.CheckIvInfoResponse;
import com.milavan.login.service.EnterpriseLogin;
import com.litesuits.http.request.param.HttpParam;

/**
 * 检测用户多设备登录信息
 */
public class CheckIvInfoRequest extends BaseRequest<CheckIvInfoResponse> {

    @HttpParam("cp_user_id")
    private String cp_user_id = null;
    @HttpParam("cp_code")
    private String cp_code = null;

    /**
     * Reads param's fields directly, so param must not be null; other Param fields are ignored.
     */
    public CheckIvInfoRequest(EnterpriseLogin.Param param) {
        this.cp_user_id = param.cp_user_id;
        this.cp_code = param.cp_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.get.employee.ivinfo";
    }
}
