/*
 * Stops an employee's account in the enterprise system by sending an auth code plus three values
 * from an EnterpriseLogin.Param. The result is typed as Boolean.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.service.EnterpriseLogin;
import com.litesuits.http.request.param.HttpParam;

/**
 * 注销员工体系内的账号
 */
public class StopEAccountRequest extends BaseRequest<Boolean> {

    @HttpParam("auth_code")
    private String auth_code = null;
    @HttpParam("cp_user_id")
    private String cp_user_id = null;
    @HttpParam("cp_code")
    private String cp_code = null;
    @HttpParam("employee_no")
    private String employee_no = null;

    /**
     * Here auth_code is the first argument and param the second, the opposite of
     * ChangeCPUidRequest's order; param must be non-null.
     */
    public StopEAccountRequest(String auth_code, EnterpriseLogin.Param param) {
        this.cp_user_id = param.cp_user_id;
        this.cp_code = param.cp_code;
        this.auth_code = auth_code;
        this.employee_no = param.employee_no;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.employee.stop.emp.account.union";
    }
}
