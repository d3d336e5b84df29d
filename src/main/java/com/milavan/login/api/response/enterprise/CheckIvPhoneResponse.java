/*
 * Maps the mobile and security_code strings of an enterprise reply, the same keys that
 * LoginByAuthCodeResponse reads.
 */
package com.milavan.login.api.response.enterprise;

import com.alibaba.fastjson.annotation.JSONField;

// {"mobile":"","security_code":""}
public class CheckIvPhoneResponse {
    @JSONField(name = "mobile")
    public String mobile;

    @JSONField(name = "security_code")
    public String security_code;
}
