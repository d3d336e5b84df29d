/*
 * Holds the employee_list field of the employee query reply as raw JSON text.
 */
package com.milavan.bgx.login.ui;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class AccountListResponse implements ApiModel {
    @JSONField(name = "employee_list")
    public String content;
}
