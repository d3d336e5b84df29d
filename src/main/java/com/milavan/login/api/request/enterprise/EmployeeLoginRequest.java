/*
 * Performs employee login without an auth code, sending six values copied from an
 * EnterpriseLogin.Param, with the reply parsed as EmployeeLoginResponse.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.api.response.enterprise.EmployeeLoginResponse;
import com.milavan.login.service.EnterpriseLogin;
import com.litesuits.http.request.param.HttpParam;

/**
 * 登录接口
 */
public class EmployeeLoginRequest extends BaseRequest<EmployeeLoginResponse> {

    @HttpParam("cp_user_id")
    private String cp_user_id = null;
    @HttpParam("sdk_version")
    private String sdk_version = null;
    @HttpParam("cp_code")
    private String cp_code = null;
    @HttpParam("user_agent")
    private String user_agent = null;
    @HttpParam("org_code")
    private String org_code = null;
    @HttpParam("employee_no")
    private String employee_no = null;


    /**
     * Every parameter comes from param, so it must be non-null, and any of its fields left null is
     * stored as null here. The field set matches EmployeeLoginByAuthCodeRequest minus auth_code.
     */
    public EmployeeLoginRequest(EnterpriseLogin.Param param) {
        this.cp_user_id = param.cp_user_id;
        this.sdk_version = param.sdk_version;
        this.user_agent = param.user_agent;
        this.cp_code = param.cp_code;
        this.org_code = param.org_code;
        this.employee_no = param.employee_no;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.employee.login.union";
    }
}
