package com.milavan.login.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/** One enterprise account of a batch login that failed: its CP code and the server's error. */
public class LoginFailedDO implements ApiModel {
    @JSONField(name = "cp_code")
    public String cpCode;

    @JSONField(name = "error_code")
    public String errorCode;

    @JSONField(name = "error_msg")
    public String errorMsg;
}
