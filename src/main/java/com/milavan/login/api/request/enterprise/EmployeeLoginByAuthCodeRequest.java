/*
 * Performs employee login using an auth code, with the reply parsed as EmployeeLoginResponse. Six
 * values are copied from an EnterpriseLogin.Param and the auth code is supplied separately, and
 * all are sent as named parameters.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.api.response.enterprise.EmployeeLoginResponse;
import com.milavan.login.service.EnterpriseLogin;
import com.litesuits.http.request.param.HttpParam;

/**
 * 登录接口
 */
public class EmployeeLoginByAuthCodeRequest extends BaseRequest<EmployeeLoginResponse> {

    @HttpParam("cp_user_id")
    private String cp_user_id = null;
    @HttpParam("sdk_version")
    private String sdk_version = null;
    @HttpParam("user_agent")
    private String user_agent = null;
    @HttpParam("employee_no")
    private String employee_no = null;
    @HttpParam("auth_code")
    private String auth_code = null;
    @HttpParam("cp_code")
    private String cp_code = null;
    @HttpParam("org_code")
    private String org_code = null;


    /**
     * Unlike EmployeeLoginRequest, this one adds auth_code. Unlike ChangeCPUidRequest, it sends
     * sdk_version and org_code instead of city and work_station. param must be non-null.
     */
    public EmployeeLoginByAuthCodeRequest(EnterpriseLogin.Param param, String auth_code) {
        this.cp_user_id = param.cp_user_id;
        this.sdk_version = param.sdk_version;
        this.user_agent = param.user_agent;
        this.employee_no = param.employee_no;
        this.cp_code = param.cp_code;
        this.auth_code = auth_code;
        this.org_code = param.org_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.employee.loginbyalipayauthcode.union";
    }
}
