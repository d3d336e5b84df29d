/*
 * Maps the mobile and security_code strings of a response. CheckIvPhoneResponse in the enterprise
 * package reads the same two keys.
 */
package com.milavan.login.api.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class LoginByAuthCodeResponse implements ApiModel{

    @JSONField(name = "mobile")
    public String mobile;

    @JSONField(name = "security_code")
    public String security_code;

    @Override
    public String toString() {
        return "LoginByAuthCodeResponse{" +
                ", mobile=" + mobile +
                ", security_code=" + security_code +
                '}';
    }
}
