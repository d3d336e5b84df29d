/*
 * Response model that maps the employee_list JSON field onto the string field content.
 */
package com.milavan.cs.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class AccountListResponse implements ApiModel {
    @JSONField(name = "employee_list")
    public String content;
}
