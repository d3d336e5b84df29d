/*
 * Collects the sessions returned by one employee login: a personal session, the fwd_login
 * enterprise session, a list of employee sessions and a wrapper that adds success and error fields
 * to one more enterprise session.
 */
package com.milavan.login.api.response.enterprise;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.login.data.PersonalSession;

import java.io.Serializable;
import java.util.List;

public class EmployeeLoginResponse {
    @JSONField(name = "person_login")
    public PersonalSession primaryAccount;

    @JSONField(name = "fwd_login")
    public EnterpriseSession fwdAccount;

    /**
     * The sessions sit one level deeper, at emp_logins.login_dto.
     */
    @JSONField(name = "emp_logins")
    public EnterpriseSessionList empAccounts;

    @JSONField(name = "cntd_login_result")
    public EnterpriseSessionWrap cntd_login_result;

    /**
     * Session.kuaidiAccount stores this wrapper as is, so error_code and error_message stay
     * available next to the data.
     */
    public class EnterpriseSessionWrap implements Serializable {
        @JSONField(name = "data")
        public EnterpriseSession data;

        @JSONField(name = "success")
        public boolean success;

        @JSONField(name = "error_code")
        public String error_code;

        @JSONField(name = "error_message")
        public String error_message;
    }

    public class EnterpriseSessionList implements Serializable {
        @JSONField(name = "login_dto")
        public List<EnterpriseSession> emplogindtos;
    }
}
