/*
 * Sends an update of the employee's user id within the enterprise account system, with a Boolean
 * result. Six values are copied from an EnterpriseLogin.Param, and an auth code is passed
 * separately.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.service.EnterpriseLogin;
import com.litesuits.http.request.param.HttpParam;

/**
 * 更新账号体系内账号id
 */
public class ChangeCPUidRequest extends BaseRequest<Boolean> {

    @HttpParam("auth_code")
    private String auth_code = null;
    @HttpParam("cp_user_id")
    private String cp_user_id = null;
    @HttpParam("user_agent")
    private String user_agent = null;
    @HttpParam("cp_code")
    private String cp_code = null;
    @HttpParam("employee_no")
    private String employee_no = null;
    @HttpParam("city")
    private String city = null;
    @HttpParam("work_station")
    private String work_station = null;

    /**
     * param must be non-null, since each field is read from it. Values are read once at
     * construction, so later reassignments of param's fields are not seen by this request.
     */
    public ChangeCPUidRequest(EnterpriseLogin.Param param, String auth_code) {
        this.cp_user_id = param.cp_user_id;
        this.user_agent = param.user_agent;
        this.auth_code = auth_code;
        this.cp_code = param.cp_code;
        this.employee_no = param.employee_no;
        this.city = param.city;
        this.work_station = param.work_station;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.employee.change.cpuserid";
    }
}
