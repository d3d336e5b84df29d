/*
 * Carries the identity of an enterprise account as request parameters. Each field is sent under
 * the key in its @HttpParam annotation, and EnterpriseLoginRequest sends the whole object as its
 * user_info parameter.
 */
package com.milavan.login.api;

import com.milavan.sdk.top.model.ApiModel;
import com.litesuits.http.request.param.HttpParam;

public class EnterpriseAccountParam implements ApiModel {

    private static final long serialVersionUID = -210921429982007695L;
    @HttpParam("user_agent")
    public String user_agent;
    @HttpParam("device_id")
    public String device_id;
    @HttpParam("company")
    public String company;
    @HttpParam("cp_code")
    public String cp_code;
    @HttpParam("name")
    public String name;
    @HttpParam("login_id")
    public String login_id;

    /**
     * No-arg form leaves every field null, for callers that set the public fields one by one.
     */
    public EnterpriseAccountParam() {
    }

    /**
     * Takes the six values in declaration order and stores them unchanged; nothing is validated,
     * so nulls pass straight through.
     */
    public EnterpriseAccountParam(String user_agent, String device_id, String company, String cp_code,  String name,String login_id) {
        this.user_agent = user_agent;
        this.device_id = device_id;
        this.company = company;
        this.cp_code = cp_code;
        this.name = name;
        this.login_id = login_id;
    }

    @Override
    public String toString() {
        return "EnterpriseAccountParam{" +
            "user_agent='" + user_agent + '\'' +
            ", login_id='" + login_id + '\'' +
            ", company='" + company + '\'' +
            ", cp_code='" + cp_code + '\'' +
            ", name='" + name + '\'' +
            ", device_id='" + device_id + '\'' +
            '}';
    }
}
